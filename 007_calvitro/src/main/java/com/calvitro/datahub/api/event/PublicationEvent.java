package com.calvitro.datahub.api.event;

/**
 * Base class of events about publications of a pool.
 */
public abstract class PublicationEvent extends DataHubEvent implements PoolEvent
{
	private final long poolId;

	protected PublicationEvent(final long poolId)
	{
		this.poolId = poolId;
	}

	@Override
	public long getPoolId()
	{
		return poolId;
	}
}
