package com.calvitro.datahub.api.event;

/**
 * Published when raw fragments start being loaded into a pool.
 */
public class DataLoadingStartedEvent extends ProcessStartedEvent
{
	private final long feedId;
	private final Long itemCount;

	/**
	 * @param itemCount the number of raw fragments to load
	 */
	public DataLoadingStartedEvent(final long actionId, final long poolId, final long feedId, final Long itemCount)
	{
		super(poolId, DataLoadingCompletedEvent.processIdFor(actionId));
		this.feedId = feedId;
		this.itemCount = itemCount;
	}

	public long getFeedId()
	{
		return feedId;
	}

	public Long getItemCount()
	{
		return itemCount;
	}
}
