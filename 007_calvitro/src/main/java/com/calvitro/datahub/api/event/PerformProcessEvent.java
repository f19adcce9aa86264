package com.calvitro.datahub.api.event;

/**
 * Asks for a pool action to be queued and performed. Its process id is the one of the completed event that ends the
 * action.
 */
public abstract class PerformProcessEvent extends ProcessEvent
{
	private final long actionId;

	protected PerformProcessEvent(final long poolId, final long actionId, final String processId)
	{
		super(poolId, processId);
		this.actionId = actionId;
	}

	/**
	 * @return the id of the action to perform
	 */
	public long getActionId()
	{
		return actionId;
	}
}
