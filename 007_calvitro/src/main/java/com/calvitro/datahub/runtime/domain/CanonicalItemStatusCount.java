package com.calvitro.datahub.runtime.domain;

/**
 * Number of canonical items of a pool in each composition status.
 */
public interface CanonicalItemStatusCount
{
	DataHubPool getPool();

	void setPool(DataHubPool pool);

	Long getSuccessCount();

	void setSuccessCount(Long count);

	Long getArchivedCount();

	void setArchivedCount(Long count);

	Long getErrorCount();

	void setErrorCount(Long count);

	Long getDeletedCount();

	void setDeletedCount(Long count);
}
