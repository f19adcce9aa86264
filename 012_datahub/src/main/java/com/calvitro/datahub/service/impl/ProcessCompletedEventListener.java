package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.api.event.PerformProcessEvent;
import com.calvitro.datahub.api.event.ProcessCompletedEvent;

/**
 * Listener for process completed events that are associated with the pool process life cycle. When a process completed event comes in, this
 * listener ensures the appropriate process is removed from the execution queue.
 */
public class ProcessCompletedEventListener<PERFORM extends PerformProcessEvent, COMPLETE extends ProcessCompletedEvent>
		extends PoolProcessLifeCycleListener<COMPLETE, PERFORM, COMPLETE>
{
	@Override
	public void handleEvent(final COMPLETE event)
	{
		// Completion is recorded before the next action is consumed, so the finished action no
		// longer holds the pool's queue.
		notifyQueueAboutProcessCompletion(event);
		consumeNextQueuedAction(event.getPoolId());
	}

	@Override
	protected void notifyQueueAboutProcessCompletion(final COMPLETE event)
	{
		// Only delegates to the base class.
		super.notifyQueueAboutProcessCompletion(event);
	}
}
