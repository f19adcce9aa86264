package com.calvitro.datahub.api.event;

/**
 * Published when a composition action starts.
 */
public class CompositionStartedEvent extends ProcessStartedEvent
{
	public CompositionStartedEvent(final long poolId, final long actionId)
	{
		super(poolId, PerformCompositionEvent.processIdFor(actionId));
	}
}
