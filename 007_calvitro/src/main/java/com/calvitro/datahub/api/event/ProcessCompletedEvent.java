package com.calvitro.datahub.api.event;

/**
 * Published when a process has finished, successfully or not.
 */
public abstract class ProcessCompletedEvent extends ProcessEvent
{
	protected ProcessCompletedEvent(final long poolId, final String processId)
	{
		super(poolId, processId);
	}
}
