package com.calvitro.datahub.facade.pool;

import com.calvitro.datahub.dto.pool.PoolData;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.validation.ValidationException;

/**
 * DataHubPoolFacade service for managing pool
 *
 */
public interface DataHubPoolFacade
{
	/**
	 * retrieves all data pools
	 *
	 * @param pageable
	 * @return DataHubPage<PoolData>
	 */
	DataHubPage<PoolData> getDataHubPools(DataHubPageable pageable);

	/**
	 * get all Pools for a specified feed
	 *
	 * @param feedName
	 * @param pageable
	 * @return a page of pool data for the requested feed
	 */
	DataHubPage<PoolData> getDataHubPoolsForFeed(String feedName, DataHubPageable pageable);

	/**
	 * get pool by name
	 *
	 * @param poolName pool name
	 *
	 * @return PoolData or null if not found
	 */
	PoolData getDataHubPoolByName(String poolName);

	/**
	 * Creates a pool
	 *
	 * @param pool
	 * @return PoolData
	 */
	PoolData createDataHubPool(PoolData pool) throws ValidationException;
}
