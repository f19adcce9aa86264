package com.calvitro.datahub.repository;

import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.DataHubPool;

/**
 * Repository for the {@link DataHubPool} class.
 * Provides query methods for the data hub pools.
 */
public interface DataHubPoolRepository extends GenericRepository<DataHubPool>
{
	/**
	 * Finds the {@link DataHubPool} with the given {@code name}.
	 *
	 * @param name pool name
	 * @return the matching data pool
	 */
	DataHubPool findPoolByName(final String name);

	/**
	 * Finds a page of all {@link DataHubPool}s.
	 *
	 * @param pageable the page definition
	 * @return the page of pools
	 */
	DataHubPage<DataHubPool> findAll(final DataHubPageable pageable);
}
