package com.calvitro.datahub.runtime.domain;

/**
 * Number of canonical items of a pool in each publication outcome.
 */
public interface CanonicalPublicationStatusCount
{
	DataHubPool getPool();

	void setPool(DataHubPool pool);

	Long getSuccessCount();

	void setSuccessCount(Long count);

	Long getInternalErrorCount();

	void setInternalErrorCount(Long count);

	Long getExternalErrorCount();

	void setExternalErrorCount(Long count);

	Long getIgnoredCount();

	void setIgnoredCount(Long count);
}
