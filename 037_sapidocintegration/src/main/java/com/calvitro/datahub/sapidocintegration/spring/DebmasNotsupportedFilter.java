/*
 * Message selector that rejects every message, logging the accountGroup and customerId headers at
 * debug level, so any message routed through it is dropped.
 */
package com.calvitro.datahub.sapidocintegration.spring;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.core.MessageSelector;
import org.springframework.messaging.Message;
import org.springframework.transaction.annotation.Transactional;

public class DebmasNotsupportedFilter implements MessageSelector
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DebmasNotsupportedFilter.class);

	@Override
	@Transactional
	public boolean accept(final Message<?> msg)
	{
		LOGGER.debug("The KTOKD {} of Business Partner {} is not supported for replication.", msg.getHeaders().get("accountGroup"),
				msg.getHeaders().get("customerId"));
		return false;
	}
}
