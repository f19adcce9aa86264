package com.calvitro.datahub.repository;

import com.calvitro.datahub.filter.DataLoadingFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;

import java.util.List;

/**
 * Repository for the {@link com.calvitro.datahub.runtime.domain.DataLoadingAction} class.
 * Provides query methods for the data loading actions with appropriate state.
 */
public interface DataLoadingActionRepository extends GenericRepository<DataLoadingAction>
{

	/**
	 * Finds {@link com.calvitro.datahub.runtime.domain.DataLoadingAction}s with the given {@code status}.
	 *
	 * @param status the load action statuses
	 * @return the list of loading actions
	 */
	List<DataLoadingAction> findByStatus(DataLoadingActionStatusType... status);

	/**
	 * Finds a page of {@link com.calvitro.datahub.runtime.domain.DataLoadingAction}s.
	 *
	 * @param dataHubPageable the pagination criteria
	 * @param filter the filter criteria
	 * @return the page of loading actions
	 */
	DataHubPage<DataLoadingAction> findAll(DataHubPageable dataHubPageable, DataLoadingFilter filter);

	/**
	 * Checks if the {@link DataLoadingAction} has staged items that have not been loaded for this action yet.
	 *
	 * @param action load action instance
	 * @return true if there are pending items for this given action
	 */
	boolean hasPendingRawItems(DataLoadingAction action);

	/**
	 * Checks if the {@link DataLoadingAction} has staged items that have not been loaded for this action yet in specified pool.
	 *
	 * @param action load action instance
	 * @param pool DataHubPool
	 * @return true if there are pending items for this given action in the pool
	 */
	boolean hasPendingRawItemsInPool(DataLoadingAction action, DataHubPool pool);

	/**
	 * Updates the statuses of all in-progress {@link DataLoadingAction}s to failed.
	 *
	 * @return the number of {@link DataLoadingAction} models that were updated
	 */
	long failAllInProgressStatus();
}
