package com.calvitro.datahub.lifecycle.impl;

import com.calvitro.datahub.api.event.DataHubInitializationCompletedEvent;
import com.calvitro.datahub.lifecycle.DataHubStartUp;
import com.calvitro.datahub.lifecycle.DataHubStateControlService;
import com.calvitro.datahub.lifecycle.InitializationService;
import com.calvitro.datahub.service.EventPublicationService;

import org.springframework.beans.factory.annotation.Required;

/**
 * The default implementation of {@code DataHubStartUp} for the Data Hub server.
 */
public class DefaultDataHubStartUp implements DataHubStartUp
{
	private EventPublicationService eventPublicationService;
	private InitializationService initializationService;
	private DataHubStateControlService dataHubStateControlService;

	@Override
	public void startUp()
	{
		// Handlers run before the state changes, so the hub stays in Starting during recovery.
		// start() asserts Starting, so a second startUp() fails that check when assertions are
		// enabled.
		initializationService.runChain();
		dataHubStateControlService.start();
		// Published last, so listeners such as DataHubStartupListener act only after all handlers
		// have finished and the state is Running.
		eventPublicationService.publishEvent(new DataHubInitializationCompletedEvent());
	}

	/**
	 * @param eventPublicationService the service to use to publish events to
	 */
	@Required
	public void setEventPublicationService(final EventPublicationService eventPublicationService)
	{
		this.eventPublicationService = eventPublicationService;
	}

	/**
	 * @param initializationService the initializationService to set
	 */
	@Required
	public void setInitializationService(final InitializationService initializationService)
	{
		this.initializationService = initializationService;
	}

	/**
	 * @param dataHubStateControlService the dataHubStateService to set
	 */
	@Required
	public void setDataHubStateControlService(final DataHubStateControlService dataHubStateControlService)
	{
		this.dataHubStateControlService = dataHubStateControlService;
	}
}
