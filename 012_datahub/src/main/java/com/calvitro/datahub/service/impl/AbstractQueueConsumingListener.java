package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.Event;
import com.calvitro.datahub.service.PoolActionQueueConsumer;

import org.springframework.beans.factory.annotation.Required;

/**
 * Handles boilerplate details of consuming and executing any queued actions following the occurrence of a Data Hub
 * event.
 *
 * @param <EVENT> is the type of event that this listener consumes
 */
public abstract class AbstractQueueConsumingListener<EVENT extends Event> implements DataHubEventListener<EVENT>
{
	/**
	 * This is injected rather than derived from EVENT, so the configured class must match the type
	 * parameter. getEventClass returns it unchecked.
	 */
	private Class<EVENT> eventClass;

	private PoolActionQueueConsumer poolActionQueueConsumer;

	/**
	 * Consumes the next queued action for a pool.
	 *
	 * @param poolId
	 *           identifies which pool queue to observe
	 */
	protected void consumeNextQueuedAction(final long poolId)
	{
		// setPoolActionQueueConsumer must have been called before the first event arrives.
		poolActionQueueConsumer.consumeNextQueuedAction(poolId);
	}

	/**
	 * Handlers run without a transaction. A subclass that needs one must override this.
	 */
	@Override
	public boolean executeInTransaction()
	{
		return false;
	}

	@Override
	public Class<EVENT> getEventClass()
	{
		return eventClass;
	}

	@Required
	public void setEventClass(final Class<EVENT> type)
	{
		this.eventClass = type;
	}

	@Required
	public void setPoolActionQueueConsumer(final PoolActionQueueConsumer queueConsumer)
	{
		this.poolActionQueueConsumer = queueConsumer;
	}
}
