package com.calvitro.datahub.api.event;

/**
 * Asks for a composition action to be created for a pool. Refused while the Data Hub is not running.
 */
public class InitiateCompositionEvent extends DataHubEvent implements PoolEvent
{
	private final long poolId;

	public InitiateCompositionEvent(final long poolId)
	{
		this.poolId = poolId;
	}

	@Override
	public long getPoolId()
	{
		return poolId;
	}
}
