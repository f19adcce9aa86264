package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.filter.RawItemFilter;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.calvitro.datahub.validation.ValidationException;

import java.util.List;
import java.util.Optional;

/**
 * Raw item access scoped by pool, type, status and data loading action. Status arguments are
 * varargs, so a call with none passes an empty array. findRawItemsInPool has two paging styles.
 * The pageSize form pages by id: results are sorted by id, and passing the last id of one page as
 * itemId returns only higher ids, so Optional.empty() starts from the first item. The
 * DataHubPageable form pages by limit and offset and applies a RawItemFilter. findRawItem returns
 * null for an unknown id rather than throwing. save is the only method here declared to throw
 * ValidationException.
 */
public interface RawItemRepository
{

	/**
	 * Creates a new raw item of the given type and associates it with the provided dataHubPool 
	 * @param rawItemType the type of the new raw item
	 * @param dataHubPool the DataHub pool associated to the raw item
	 * @return the created raw item
	 */
	RawItem createNew(String rawItemType, DataHubPool dataHubPool);
	
	/**
	 * Creates a new raw item of the given type and associates it with the provided dataHubPool and dataLoadingAction 
	 * @param rawItemType the type of the new raw item
	 * @param dataHubPool the DataHub pool associated to the raw item
	 * @param dataLoadingAction the dataLoadingAction associated to the raw item
	 * @return the created raw item
	 */
	RawItem createNew(String rawItemType, DataHubPool dataHubPool, DataLoadingAction dataLoadingAction);

	/**
	 * Finds all the raw items in the given pool processed by the given data loading action and sorted by raw item id
     * @param type the type of the raw items to fetch
     * @param pool pool associated with the raw items to fetch
     * @param pageSize page size defined in DataHub-integration configuration to limit the output amount
     * @param action optional loading action
     * @param itemId optional item id parameter (the resulting raw items' ids will be greater than the provided id)
     * @param validStatusList status of raw item valid for fetching from dataHub
     * @return all matching raw items
     */
	List<RawItem> findRawItemsInPool(String type, DataHubPool pool, int pageSize, Optional<DataLoadingAction> action, Optional<Long> itemId, RawItemStatusType... validStatusList);
	
	/**
	 * Finds all the raw items in the given pool filtered out by the given filter.
	 * @param type the type of the raw items to fetch
	 * @param pool pool in which the raw items should be searched
	 * @param pageable abstraction of a page request (limit, offset and order by)
	 * @param filter DTO to store filter parameter reading from the controller
     * @return page of resolved raw item's list
	 */
	DataHubPage<RawItem> findRawItemsInPool(String type, DataHubPool pool, DataHubPageable pageable, RawItemFilter filter);
	
	/**
	 * Updates the raw item status
	 * @param rawItem the raw item to be updated
	 * @param newStatus the new status to be set
	 * @return the updated raw item
	 */
	RawItem updateRawItemStatus(RawItem rawItem, RawItemStatusType newStatus);
	
	/**
	 * Updates a list of raw items with the given new status
	 * @param rawItems the raw items to be updated
	 * @param newStatus the new status to be set
	 * @return the updated raw items
	 */
	List<RawItem> updateRawItemListStatus(List<RawItem> rawItems, RawItemStatusType newStatus);
	
	/**
	 * Persists a rawItem
	 * @param rawItem the raw item to be persisted
	 * @return the persisted raw item
	 * @throws ValidationException if the raw item is not valid
	 */
	public RawItem save(RawItem rawItem) throws ValidationException;
	
	/**
	 * Retrieves a raw item given its id
	 * @param rawItemId the id of the raw item to be retrieved
	 * @return the raw item or <code>null</code> if it does not exists
	 */
	public RawItem findRawItem(long rawItemId);

	/**
	 * Checks if a pool has raw items with status among the passed ones
	 * @param pool the pool containing the items
	 * @param statusList the status of the item to be found
	 * @return TRUE if the pool does have raw items with the passed on, FALSE otherwise
	 */
	boolean poolHasItemsWithStatus(DataHubPool pool, RawItemStatusType... statusList);

	/**
	 * Resets raw items with status "not processes" by the data loading action in status "complete"
	 * @return the number of reset items
	 */
	long resetRawItemsForCompleteDataLoadingAction();


	/**
	 * Deletes by query raw items by the data loading action status
	 * @param status the data loading action status
	 * @return the given number of deleted raw items
	 */
	long deleteRawItemsByDataLoadingActionStatus(DataLoadingActionStatusType status);

	/**
	 * Checks if a pool has raw items with status among the passed ones and for a type
	 * @param pool the pool containing the items
	 * @param type the type of the items to be found
	 * @param statusList the status of the item to be found
	 * @return TRUE if the pool does have raw items with the passed on, FALSE otherwise
	 */
	boolean poolHasItemsForTypeWithStatus(DataHubPool pool, String type, RawItemStatusType... statusList);
}
