package com.calvitro.datahub.api.event;

/**
 * Published when a process starts.
 */
public abstract class ProcessStartedEvent extends ProcessEvent
{
	protected ProcessStartedEvent(final long poolId, final String processId)
	{
		super(poolId, processId);
	}
}
