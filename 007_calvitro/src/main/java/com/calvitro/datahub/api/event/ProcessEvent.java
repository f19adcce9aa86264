package com.calvitro.datahub.api.event;

/**
 * Base class of the events of a Data Hub process (composition, publication, data loading) running on a pool. All events
 * of one process carry the same process id, so the process monitor can pair its start and its completion.
 */
public abstract class ProcessEvent extends DataHubEvent implements PoolEvent
{
	private final long poolId;
	private final String processId;

	protected ProcessEvent(final long poolId, final String processId)
	{
		this.poolId = poolId;
		this.processId = processId;
	}

	@Override
	public long getPoolId()
	{
		return poolId;
	}

	/**
	 * @return the id of the process, e.g. {@code composition-12} for composition action 12
	 */
	public String getProcessId()
	{
		return processId;
	}
}
