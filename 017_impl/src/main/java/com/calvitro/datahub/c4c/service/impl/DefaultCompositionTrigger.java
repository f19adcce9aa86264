/*
 * Listens for completed data loading. When the event belongs to the configured pool, it publishes
 * an event that starts composition for that pool; events for other pools are ignored.
 */
package com.calvitro.datahub.c4c.service.impl;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.DataLoadingCompletedEvent;
import com.calvitro.datahub.api.event.InitiateCompositionEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCompositionTrigger extends AbstractEventTrigger implements DataHubEventListener<DataLoadingCompletedEvent>
{
	private static final Logger LOG = LoggerFactory.getLogger(DefaultCompositionTrigger.class);

	@Override
	public void handleEvent(final DataLoadingCompletedEvent event)
	{
		LOG.trace("Entering into DefaultCompositionTrigger#handleEvent");
		// The configured pool id is the receiver of equals, so a missing pool throws here instead
		// of being skipped. A null pool id on the event simply compares unequal.
		if (this.getPoolId().equals(event.getPoolId()))
		{
			LOG.debug("DataLoadingCompletedEvent received for pool {}", this.getPoolName());
			this.getEventPublicationService().publishEvent(new InitiateCompositionEvent(event.getPoolId()));
		}
		LOG.trace("Leaving DataLoadedEventListener#handleEvent");
	}

	public Class<DataLoadingCompletedEvent> getEventClass()
	{
		return DataLoadingCompletedEvent.class;
	}

	public boolean executeInTransaction()
	{
		return true;
	}
}
