/*
 * Listens for DeletePublicationRetryEvent and logs the retries being removed after exhausting
 * their attempts. It logs the count at warn level and, when info is on, each canonical item id
 * with its creation time, plus the pool and target system ids.
 */
package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.DeletePublicationRetryEvent;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the publication retries that are being deleted because their items remained unpublished for the configured
 * number of attempts.
 */
public class DeletePublicationRetryEventListener implements DataHubEventListener<DeletePublicationRetryEvent>
{
	private static final Logger logger = LoggerFactory.getLogger(DeletePublicationRetryEventListener.class);

	@Override
	public Class<DeletePublicationRetryEvent> getEventClass()
	{
		return DeletePublicationRetryEvent.class;
	}

	@Override
	public boolean executeInTransaction()
	{
		// Only logs, so it runs outside a transaction.
		return false;
	}

	@Override
	public void handleEvent(final DeletePublicationRetryEvent event)
	{
		if (logger.isWarnEnabled())
		{
			logger.warn("deleting {} publication retries from target system id {}", event.getPublicationRetries().size(),
					event.getTargetSystemId());
		}

		if (logger.isInfoEnabled())
		{
			// The item list is built only when info is enabled; each entry ends with a line
			// separator, so the retries print on separate lines.
			final List<String> canonicalItemIdCreationDates = event.getPublicationRetries().stream()
					.map(it -> "id: " + it.getCanonicalItemId() + " creationtime: " + it.getCreationTime() + System.lineSeparator())
					.collect(Collectors.toList());
			logger.info("deleting publication retries for the following canonical items {} in pool {} for target system id {}",
					Arrays.toString(canonicalItemIdCreationDates.toArray()), event.getPoolId(), event.getTargetSystemId());
		}
	}
}
