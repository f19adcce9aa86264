package com.calvitro.datahub.api.event;

import com.calvitro.datahub.runtime.domain.CompositionAction;

/**
 * Asks for a composition action to be performed; ended by the {@link CompositionCompletedEvent} of the same action.
 */
public class PerformCompositionEvent extends PerformProcessEvent
{
	public PerformCompositionEvent(final long poolId, final long actionId)
	{
		super(poolId, actionId, processIdFor(actionId));
	}

	/**
	 * Creates the event that performs the given (pending) action.
	 */
	public static PerformCompositionEvent createFor(final CompositionAction action)
	{
		return new PerformCompositionEvent(action.getPool().getPoolId(), action.getActionId());
	}

	static String processIdFor(final long actionId)
	{
		return "composition-" + actionId;
	}
}
