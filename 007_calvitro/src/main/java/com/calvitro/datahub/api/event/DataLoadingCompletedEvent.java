package com.calvitro.datahub.api.event;

/**
 * Published when a data loading action has finished.
 */
public class DataLoadingCompletedEvent extends ProcessCompletedEvent
{
	private final long actionId;
	private final long feedId;
	private final Long itemCount;
	private final String status;

	/**
	 * @param itemCount the number of raw fragments loaded
	 * @param status the name of the final {@code DataLoadingActionStatusType}
	 */
	public DataLoadingCompletedEvent(final long actionId, final long poolId, final long feedId, final Long itemCount,
			final String status)
	{
		super(poolId, processIdFor(actionId));
		this.actionId = actionId;
		this.feedId = feedId;
		this.itemCount = itemCount;
		this.status = status;
	}

	static String processIdFor(final long actionId)
	{
		return "dataLoading-" + actionId;
	}

	public long getActionId()
	{
		return actionId;
	}

	public long getFeedId()
	{
		return feedId;
	}

	public Long getItemCount()
	{
		return itemCount;
	}

	public String getStatus()
	{
		return status;
	}
}
