package com.calvitro.datahub.repository;

import com.calvitro.datahub.filter.CompositionActionFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.Optional;

/**
 * Repository for the {@link com.calvitro.datahub.runtime.domain.CompositionAction} class.
 * Provides query methods for the composition actions for specified parameters.
 */
public interface CompositionActionRepository extends DataHubPoolActionRepository<CompositionAction>
{
	/**
	 * Finds a page of {@link com.calvitro.datahub.runtime.domain.CompositionAction}s ordered by end time descending.
	 *
	 * @param pageable the pagination criteria
	 * @param filter the filter criteria
	 * @return the page of {@link com.calvitro.datahub.runtime.domain.CompositionAction}s
	 */
	DataHubPage<CompositionAction> findAllOrderedByEndTimeDesc(DataHubPageable pageable, CompositionActionFilter filter);

	/**
	 * Finds latest completed {@link com.calvitro.datahub.runtime.domain.CompositionAction} for the {@link com.calvitro.datahub.runtime.domain.DataHubPool} provided
	 * @param pool DataHubPool
	 * @return an optional {@link com.calvitro.datahub.runtime.domain.CompositionAction}, empty if none present.
	 */
	Optional<CompositionAction> findLatestCompletedCompositionAction(DataHubPool pool);

	/**
	 * Finds a page of {@link com.calvitro.datahub.runtime.domain.CompositionAction}s ordered by identifier ascending.
	 *
	 * @param pageable the pagination criteria
	 * @param filter the filter criteria
	 * @return the page of {@link com.calvitro.datahub.runtime.domain.CompositionAction}s
	 */
	DataHubPage<CompositionAction> findAllOrderedByIdAsc(DataHubPageable pageable, CompositionActionFilter filter);

	/**
	 * Mark the given composition action as completed with the given status and end time.
	 * @param compositeActionId the composite action id
	 * @param status the status
	 * @param endTime the end time
	 * @return the completed {@link CompositionAction}
	 */
	CompositionAction completeAction(long compositeActionId, CompositionActionStatusType status, long endTime);
}
