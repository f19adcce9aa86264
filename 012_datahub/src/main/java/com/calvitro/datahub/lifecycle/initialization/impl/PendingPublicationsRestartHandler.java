package com.calvitro.datahub.lifecycle.initialization.impl;

import com.calvitro.datahub.api.event.PerformPublicationEvent;
import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.queue.PoolActionQueueService;

import org.springframework.beans.factory.annotation.Required;

/**
 * When the Server starts up, looks for any Publication Actions marked as Pending and re-adds them to the publication queue
 * so processing continues from the last point the server shutdown.
 */
public class PendingPublicationsRestartHandler extends PoolActionRestartHandler<PublicationAction, PerformPublicationEvent>
{

	private PoolActionService actionService;
	/**
	 * The same callback URL is attached to every publication event re-queued at startup.
	 */
	private String callbackUrl;

	@Override
	protected DataHubPage<PublicationAction> getPendingActions(final DataHubPageable pageSpec)
	{
		// Only PENDING actions are selected. The base class supplies the page spec, 1000 actions
		// per page.
		return actionService.findPublicationActions(pageSpec, new PublicationActionStatusType[] { PublicationActionStatusType.PENDING });
	}

	@Override
	protected PerformPublicationEvent toQueueEvent(final PublicationAction action)
	{
		// One event per action, each carrying the configured callback URL.
		return PerformPublicationEvent.createFor(action, callbackUrl);
	}

	/**
	 * Sets service to use to retrieve Publication Actions.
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
	 * @param publicationQueue the publication queue
	 */
	@Required
	public void setPublicationQueue(final PoolActionQueueService<PerformPublicationEvent, PublicationCompletedEvent> publicationQueue)
	{
		// setActionQueue() is protected, so this setter is the only way to configure the queue
		// from outside.
		setActionQueue(publicationQueue);
	}

	/**
	 * @param callbackUrl the callbackUrl to set
	 */
	@Required
	public void setCallbackUrl(final String callbackUrl)
	{
		this.callbackUrl = callbackUrl;
	}
}
