package com.calvitro.datahub.api.event;

/**
 * Published when a composition action has finished.
 */
public class CompositionCompletedEvent extends ProcessCompletedEvent
{
	private final long actionId;
	private final String status;
	private final long canonicalItemCount;

	/**
	 * @param status the name of the final {@code CompositionActionStatusType}
	 * @param canonicalItemCount the number of canonical items composed
	 */
	public CompositionCompletedEvent(final long poolId, final long actionId, final String status, final long canonicalItemCount)
	{
		super(poolId, PerformCompositionEvent.processIdFor(actionId));
		this.actionId = actionId;
		this.status = status;
		this.canonicalItemCount = canonicalItemCount;
	}

	public long getActionId()
	{
		return actionId;
	}

	public String getStatus()
	{
		return status;
	}

	public long getCanonicalItemCount()
	{
		return canonicalItemCount;
	}
}
