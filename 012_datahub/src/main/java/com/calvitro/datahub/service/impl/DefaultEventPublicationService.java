/*
 * Publishes a data hub event by handing it to the listener registry, which notifies the listeners.
 * When the method is called through a Spring proxy with async support enabled, it runs on a task
 * executor, so the caller returns before any listener is notified.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.api.event.DataHubEvent;
import com.calvitro.datahub.service.DataHubEventListenerRegistry;
import com.calvitro.datahub.service.EventPublicationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.scheduling.annotation.Async;

/**
 * Default implementation of {@link EventPublicationService} that asynchronously notifies the listeners
 * known to the {@link DataHubEventListenerRegistry}.
 */
public class DefaultEventPublicationService implements EventPublicationService
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultEventPublicationService.class);

	private DataHubEventListenerRegistry eventListenerRegistry;

	/**
	 * A null event is rejected before any listener is reached. Under async execution the resulting
	 * IllegalArgumentException is raised on the executor thread, not in the caller.
	 */
	@Async
	@Override
	public void publishEvent(final DataHubEvent event)
	{
		Preconditions.checkArgument(event != null, "Event argument cannot be null");

		logger.debug("Publishing data hub event : {}", event);

		eventListenerRegistry.notifyListeners(event);
	}

	@Required
	public void setEventListenerRegistry(final DataHubEventListenerRegistry eventListenerRegistry)
	{
		this.eventListenerRegistry = eventListenerRegistry;
	}
}
