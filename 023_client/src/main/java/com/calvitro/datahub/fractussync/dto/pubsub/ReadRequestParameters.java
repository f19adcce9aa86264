package com.calvitro.datahub.fractussync.dto.pubsub;

/**
 * What a read of a topic asks for: how many events, how long they stay locked for the commit, and whether reading commits them at once.
 */
public class ReadRequestParameters
{
	private Boolean autoCommit;
	private Long ttlMs;
	private Long numEvents;

	public Boolean getAutoCommit()
	{
		return autoCommit;
	}

	public void setAutoCommit(final Boolean autoCommit)
	{
		this.autoCommit = autoCommit;
	}

	public Long getTtlMs()
	{
		return ttlMs;
	}

	public void setTtlMs(final Long ttlMs)
	{
		this.ttlMs = ttlMs;
	}

	public Long getNumEvents()
	{
		return numEvents;
	}

	public void setNumEvents(final Long numEvents)
	{
		this.numEvents = numEvents;
	}
}
