package com.calvitro.datahub.runtime.domain;

/**
 * Number of raw items of a pool in each status.
 */
public interface RawItemStatusCount
{
	DataHubPool getPool();

	void setPool(DataHubPool pool);

	Long getPendingCount();

	void setPendingCount(Long count);

	Long getProcessedCount();

	void setProcessedCount(Long count);

	Long getIgnoredCount();

	void setIgnoredCount(Long count);
}
