package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.api.event.PerformProcessEvent;
import com.calvitro.datahub.api.event.ProcessCompletedEvent;

/**
 * Listener for perform process events that are associated with the pool process life cycle. When a perform process event comes in, this
 * listener ensures the proper process is added to the data pool's execution queue and then kicks off that next process.
 */
public class PerformProcessEventListener<PERFORM extends PerformProcessEvent, COMPLETE extends ProcessCompletedEvent>
		extends PoolProcessLifeCycleListener<PERFORM, PERFORM, COMPLETE>
{
	@Override
	public void handleEvent(final PERFORM event)
	{
		// Queued first, so this event is part of what consumeNextQueuedAction can pick for the
		// pool. That may be an earlier queued action.
		addToQueue(event);
		consumeNextQueuedAction(event.getPoolId());
	}
}
