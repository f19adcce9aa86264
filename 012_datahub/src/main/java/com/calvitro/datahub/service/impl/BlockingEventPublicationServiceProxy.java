/*
 * Wraps another EventPublicationService and rejects composition and publication initiation events
 * with a ShutdownException whenever the Data Hub state is anything other than Running. Events that
 * pass the check are registered with the process event registry and then handed to the wrapped
 * service. All other event types pass through in any state.
 */
package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.api.event.DataHubEvent;
import com.calvitro.datahub.api.event.InitiateCompositionEvent;
import com.calvitro.datahub.api.event.InitiatePublicationEvent;
import com.calvitro.datahub.lifecycle.DataHubState;
import com.calvitro.datahub.lifecycle.DataHubStateService;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.ProcessEventRegistry;
import com.calvitro.datahub.shutdown.ShutdownException;

import org.springframework.beans.factory.annotation.Required;

/**
 * Acts as a proxy for an {@link EventPublicationService} and prevents the publication of events that attempt to
 * initiate activity in the DataHub when the system is shutting down.
 */
public class BlockingEventPublicationServiceProxy implements EventPublicationService
{
	private EventPublicationService realService;
	private DataHubStateService dataHubStateService;
	private ProcessEventRegistry processEventRegistry;


	@Override
	public void publishEvent(final DataHubEvent event)
	{
		// Validation comes first, so a rejected event is neither registered with the process
		// monitor nor published.
		validateEventPublishingPossibility(event);
		processEventRegistry.registerWithProcessMonitor(event);
		realService.publishEvent(event);
	}

	private void validateEventPublishingPossibility(final DataHubEvent event)
	{
		if (eventShouldBeBlocked(event))
		{
			throw new ShutdownException(event + " not permitted when system is shutting down");
		}
	}

	private boolean eventShouldBeBlocked(final DataHubEvent event)
	{
		return isShuttingDown() && (event instanceof InitiateCompositionEvent || event instanceof InitiatePublicationEvent);
	}

	private boolean isShuttingDown()
	{
		// Any state other than Running counts here, so initiation events are also refused before
		// the hub has reached Running, not only during shutdown.
		return !(dataHubStateService.getCurrentState().equals(DataHubState.Running));
	}

	@Required
	public void setRealService(final EventPublicationService realService)
	{
		this.realService = realService;
	}

	@Required
	public void setDataHubStateService(final DataHubStateService dataHubStateService)
	{
		this.dataHubStateService = dataHubStateService;
	}

	@Required
	public void setProcessEventRegistry(final ProcessEventRegistry processEventRegistry)
	{
		this.processEventRegistry = processEventRegistry;
	}
}
