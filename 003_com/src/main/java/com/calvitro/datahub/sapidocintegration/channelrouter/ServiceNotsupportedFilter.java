/*
 * Message selector that rejects every message it is given. It first logs the message's
 * SERVICECHANNEL header at error level, marking the requested service as unsupported for
 * replication.
 */
package com.calvitro.datahub.sapidocintegration.channelrouter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.core.MessageSelector;
import org.springframework.messaging.Message;
import org.springframework.transaction.annotation.Transactional;

public class ServiceNotsupportedFilter implements MessageSelector
{
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceNotsupportedFilter.class);

	@Override
	@Transactional
	public boolean accept(final Message<?> msg)
	{
		LOGGER.error("The Service Request {} is not supported for replication.",
				msg.getHeaders().get("SERVICECHANNEL"));

		return false;
	}
}
