package com.calvitro.datahub.facade.item;

import com.calvitro.datahub.dto.item.ItemData;
import com.calvitro.datahub.dto.item.ResultData;
import com.calvitro.datahub.filter.DataItemFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;

import java.util.Map;

/**
 * DataItemFacade service for managing canonical or raw items
 *
 */
public interface DataItemFacade
{

	/**
	 * Get all items by attributes and values
	 *
	 * @param type
	 * @param poolName
	 * @param filter
	 * @param pageable
	 * @return items DataHubPage<ItemData>
	 */
	DataHubPage<ItemData> findItems(String type, String poolName, DataItemFilter filter, DataHubPageable pageable);

	/**
	 * Delete RawItems or CanonicalItems from a pool by composite key and value
	 *
	 * @param type
	 * @param poolName
	 * @param filter
	 * @return items ResultData
	 */
	ResultData deleteFromPool(String type, String poolName, Map<String, String> filter);

	/**
	 * Delete RawItems or CanonicalItems from all pools under this feed
	 *
	 * @param type
	 * @param feedName
	 * @return items ResultData
	 */
	ResultData deleteByFeed(String type, String feedName);

	/**
	 * Delete RawItems or CanonicalItems from all pools under this feed that match properties
	 *
	 * @param type
	 * @param feedName
	 * @param filter
	 * @return items ResultData
	 */
	ResultData deleteByFeed(String type, String feedName, Map<String, String> filter);

	/**
	 * Get CanonicalItem by CanonicalItem id
	 *
	 * @param id
	 * @return items ItemData
	 */
	ItemData getCanonicalItem(Long id);

	/**
	 * Get RawItem by RawItem id
	 *
	 * @param id
	 * @return items ItemData
	 */
	ItemData getRawItem(Long id);

}
