package com.calvitro.datahub.lifecycle.initialization.impl;

import com.calvitro.datahub.api.event.CompositionCompletedEvent;
import com.calvitro.datahub.api.event.PerformCompositionEvent;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.queue.PoolActionQueueService;

import org.springframework.beans.factory.annotation.Required;

/**
 * When the Server starts up, looks for any Composition Actions marked as Pending and re-adds them to the composition queue
 * so processing continues from the last point the server shutdown.
 */
public class PendingCompositionsRestartHandler extends PoolActionRestartHandler<CompositionAction, PerformCompositionEvent>
{

	private PoolActionService actionService;

	@Override
	protected DataHubPage<CompositionAction> getPendingActions(final DataHubPageable pageSpec)
	{
		// Only PENDING actions are selected. The base class supplies the page spec, 1000 actions
		// per page.
		return actionService.findCompositionActions(pageSpec, new CompositionActionStatusType[] { CompositionActionStatusType.PENDING });
	}

	@Override
	protected PerformCompositionEvent toQueueEvent(final CompositionAction action)
	{
		// One event per action; the base class adds it to the queue set below.
		return PerformCompositionEvent.createFor(action);
	}

	/**
	 * Sets service to use to retrieve Composition Actions.
	 *
	 * @param service the action service to use
	 */
	@Required
	public void setActionService(final PoolActionService service)
	{
		this.actionService = service;
	}

	/**
	 * Sets the queue to which to add pending actions on startup.
	 *
	 * @param compositionQueue the composition queue
	 */
	@Required
	public void setCompositionQueue(final PoolActionQueueService<PerformCompositionEvent, CompositionCompletedEvent> compositionQueue)
	{
		// setActionQueue() is protected, so this setter is the only way to configure the queue
		// from outside.
		setActionQueue(compositionQueue);
	}
}
