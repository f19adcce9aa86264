/*
 * Turns each InitiateCompositionEvent into a request to create a composition action. The event's
 * pool id is resolved to a pool name through the inherited getPoolNameFromId, and a
 * CompositionActionData carrying only that name is passed to the pool action facade.
 */
package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.InitiateCompositionEvent;
import com.calvitro.datahub.dto.event.CompositionActionData;
import com.calvitro.datahub.facade.event.DataHubPoolActionFacade;

import org.springframework.beans.factory.annotation.Required;

/**
 * Listens for {@link InitiateCompositionEvent} events and orchestrates the capture of the event into a new
 * {@link com.calvitro.datahub.runtime.domain.CompositionAction CompositionAction}.
 */
public class CompositionInitiationEventListener extends AbstractPoolEventListener implements
		DataHubEventListener<InitiateCompositionEvent>
{
	private DataHubPoolActionFacade poolActionFacade;

	@Override
	public void handleEvent(final InitiateCompositionEvent event)
	{
		final String poolName = this.getPoolNameFromId(event.getPoolId());

		final CompositionActionData compositionActionData = new CompositionActionData();
		compositionActionData.setPoolName(poolName);
		this.poolActionFacade.createCompositionAction(compositionActionData);
	}

	/**
	 * The event type is fixed to InitiateCompositionEvent, matching the generic type, rather than
	 * being configured through a setter.
	 */
	@Override
	public Class<InitiateCompositionEvent> getEventClass()
	{
		return InitiateCompositionEvent.class;
	}

	@Override
	public boolean executeInTransaction()
	{
		return false;
	}

	@Required
	public void setPoolActionFacade(final DataHubPoolActionFacade poolActionFacade)
	{
		this.poolActionFacade = poolActionFacade;
	}
}
