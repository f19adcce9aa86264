package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.api.event.Event;
import com.calvitro.datahub.api.event.PerformProcessEvent;
import com.calvitro.datahub.api.event.ProcessCompletedEvent;
import com.calvitro.datahub.service.queue.PoolActionQueueService;

import org.springframework.beans.factory.annotation.Required;

/**
 * Abstract base class for pool process event that have a life cycle with a need to be queued up or executed then removed from the queue.
 */
public abstract class PoolProcessLifeCycleListener<EVENT extends Event, PERFORM extends PerformProcessEvent, COMPLETE extends ProcessCompletedEvent>
		extends AbstractQueueConsumingListener<EVENT>
{
	/**
	 * Typed by the perform and completed events. Subclasses differ only in which event they listen
	 * to.
	 */
	private PoolActionQueueService<PERFORM, COMPLETE> queueService;


	/**
	 * Queues a perform event for its pool.
	 */
	protected void addToQueue(final PERFORM event)
	{
		queueService.addActionEvent(event);
	}

	/**
	 * Tells the queue the matching action has finished.
	 */
	protected void notifyQueueAboutProcessCompletion(final COMPLETE event)
	{
		queueService.completeActionEvent(event);
	}

	@Required
	public void setQueueService(final PoolActionQueueService<PERFORM, COMPLETE> service)
	{
		queueService = service;
	}
}
