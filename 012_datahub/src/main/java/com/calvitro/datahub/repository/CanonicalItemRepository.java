package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.filter.CanonicalItemFilter;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.validation.ValidationException;

import java.util.List;
import java.util.Optional;

/**
 * Repository for the {@link com.calvitro.datahub.model.CanonicalItem} class.
 * Provides query methods for the canonical items.
 */
public interface CanonicalItemRepository extends CanonicalItemBatchRepository
{
	/**
	 * This interface extends CanonicalItemBatchRepository rather than GenericRepository, so
	 * single-item operations such as save, lookup and refresh are declared here; refresh returns
	 * nothing, so it acts on the instance passed in.
	 */
	void refresh(CanonicalItem canonicalItem);

	/**
	 * Sets the composition status type for the given CanonicalItem entities to
	 * the given type.
	 *
	 * @param canonicalItems   the items to be updated
	 * @param compositionStatusType  the new value for the composition item status
	 * @return the updated items
	 */
	List<CanonicalItem> updateCompositionItemListStatus(List<CanonicalItem> canonicalItems, CompositionStatusType compositionStatusType);

	/**
	 * Finds all the {@link com.calvitro.datahub.model.CanonicalItem}s in a pool with the given {@code classType}
	 * ordered by the last modified timestamp.
	 *
	 * @param pool the pool where the items will be searched
	 * @param classType  the class type of the items to search
	 * @return all the canonical items matching the query
	 */
	List<CanonicalItem> findByPoolAndClassTypeOrdered(final DataHubPool pool, final String classType);

	/**
	 * Finds all the {@link com.calvitro.datahub.model.CanonicalItem}s in a pool with the given {@code integrationKey} and {@code classType}.
	 *
	 * @param pool the pool where the items will be searched
	 * @param integrationKey the integration key of the items to search
	 * @param classType  the class type of the items to search
	 * @param statuses if include empty, search in all the statuses
	 * @return all the canonical items matching the query
	 */
	List<CanonicalItem> findByPoolAndIntegrationKey(DataHubPool pool, String integrationKey, String classType,
			CompositionStatusType... statuses);

	/**
	 * Finds one the {@link com.calvitro.datahub.model.CanonicalItem}s in a pool with the given {@code integrationKey} and {@code classType}.
	 *
	 * @param pool the pool where the items will be searched
	 * @param integrationKey the integration key of the items to search
	 * @param classType  the class type of the items to search
	 * @param statuses if include empty, search in all the statuses
	 * @return the canonical item matching the query
	 */
	CanonicalItem findOneByPoolAndIntegrationKey(final DataHubPool pool, final String integrationKey, final String classType,
			final CompositionStatusType... statuses);

	/**
	 * Finds a page of {@link CanonicalItem}s in the given pool ordered by the last modified timestamp.
	 *
	 * @param classTypeCode A type of the CanonicalItem to be returned
	 * @param pool the pool for which the items will be returned
	 * @param pageable the page definition
	 * @param filter the filter criteria
	 * @return the page of items for the given type in the given pool
	 */
	DataHubPage<CanonicalItem> findInPool(String classTypeCode, DataHubPool pool,
	                                           DataHubPageable pageable, CanonicalItemFilter filter);

	/**
	 * Find a page of {@link CanonicalItem}s in the given pool and classtype ordered by the last modified timestamp.
	 */
	DataHubPage<CanonicalItem> findInPool(String classTypeCode, DataHubPool pool,
	                                           DataHubIdBasedPageable pageable, CanonicalItemFilter filter);

	/**
	 * Finds a page of {@link CanonicalItem}s by its Composition Status and filter for each page.
	 *
	 * @param classTypeCode the type of the items to be returned
	 * @param pool the pool of the items
	 * @param pageable the page definition
	 * @param compositionAction the optional composition action of the items
	 * @param statuses the composition statuses of the items
	 * @return the page of matching items
	 */
	DataHubPage<CanonicalItem> findComposedItems(String classTypeCode, DataHubPool pool,
	                                           DataHubIdBasedPageable pageable, Optional<CompositionAction> compositionAction,
	                                           CompositionStatusType... statuses);
	/**
	 * Finds all non-published {@link com.calvitro.datahub.model.CanonicalItem}s in the given pool.
	 *
	 * @param pool the pool for which the items will be returned
	 * @param filter the filter criteria
	 * @return the list of non-published items in the given pool
	 */
	List<CanonicalItem> findNonPublished(DataHubPool pool, CanonicalItemFilter filter);


	/**
	 * Finds a page of {@link com.calvitro.datahub.model.CanonicalItem}s within the given composition action.
	 *
	 * @param compositionAction the composition action
	 * @param pageable the pagination details
	 * @param statuses the list of composition statuses allowed for the returned items, if statuses are empty, then returns all the items
	 * @return a page of {@link com.calvitro.datahub.model.CanonicalItem}s within the given the composition action
	 */
	DataHubPage<CanonicalItem> findByCompositionAction(final CompositionAction compositionAction, final DataHubPageable pageable,
			final CompositionStatusType... statuses);

	/**
	 * Saves a given entity.
	 *
	 * @param entity the entity to save
	 *
	 * @throws ValidationException      thrown in case of payload that does not validate
	 * @return the saved entity
	 */
	CanonicalItem save(CanonicalItem entity) throws ValidationException;

	/**
	 * Retrieves an entity by its id.
	 *
	 * @param id
	 * 		 the id of the entity to retrieve
	 * @return the entity with the given id or {@code null} if none found
	 */
	CanonicalItem findCanonicalItem(Long id);

	/**
	 * Deletes all CanonicalItem for a given Composition Action.
	 * @param compositionAction the Composition Action
	 */
	void deleteByCompositionAction(CompositionAction compositionAction);

	/**
	 * Called to mark the start of target item creation phase for the item.
	 *
	 * @param canonicalItemId ID of the Canonical Item
	 */
	void targetItemCreationStarted(final long canonicalItemId);

	/**
	 * Called to clear all publication status related data on the item (like composition status, pool name, etc.).
	 *
	 * @param canonicalItemId ID of the Canonical Item
	 */
	void clearAutoPublishData(final long canonicalItemId);
}
