package com.calvitro.datahub.service.composition;

import com.calvitro.datahub.composition.CompositionException;
import com.calvitro.datahub.filter.CompositionActionFilter;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.composition.impl.CompositionResult;

import java.util.List;

/**
 * Composition process.
 */
public interface DataHubCompositionService
{
	/**
	 * Starts composition for given raw items list.
	 * 
	 * @param compositionPage
	 *            raw items
	 * @return result of the composition
	 * @throws CompositionException
	 *             when a problem occurs during composition, e.g. invalid
	 *             configuration type for a raw item
	 */
	CompositionResult startComposition(CompositionPage compositionPage) throws CompositionException;

	/**
	 * Finds all duplicate items for the given canonical item.
	 * 
	 * @param item
	 *            the canonical item to find duplicates for
	 * @return list of duplicated items for the specified canonical item
	 */
	List<? extends CanonicalItem> findDuplicateCanonicalItems(final CanonicalItem item);

	/**
	 * Initiates a new composition action for the specified pool.
	 * 
	 * @param pool
	 *            - the pool to perform the composition action
	 * @return CompositionAction - attributes of the composition action
	 */
	CompositionAction initiateCompositionAction(DataHubPool pool);

	/**
	 * Updates details for the composition action.
	 * 
	 * @param compositionAction
	 *            - the composition action to update
	 * @return updated CompositionAction
	 */
	CompositionAction updateCompositionAction(final CompositionAction compositionAction);

	/**
	 * Records the final status and created item count. On failure this is called with FAILURE and
	 * a count of 0.
	 */
	CompositionAction completeCompositionAction(long compositionActionId, CompositionActionStatusType status,
			long itemCountCreated);

	/**
	 * Returns one page of composition actions that match the filter.
	 */
	DataHubPage<CompositionAction> findAll(DataHubPageable pageable, CompositionActionFilter filter);
}
