package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.List;

/**
 * Customized Interface to perform batch inserts on {@link com.calvitro.datahub.model.CanonicalItem} models.
 */
public interface CanonicalItemBatchRepository
{
	/**
	 * Insert all changed canonical items.
	 * @param compositionAction the current composition action
	 * @param pool the pool
	 * @param canonicalItems list of canonicalItems to insert
	 * @return count of the number of records inserted
	 */
	int save(CompositionAction compositionAction, DataHubPool pool, List<CanonicalItem> canonicalItems);

	/**
	 * Inserts new canonicalItems or update the status if the canonicalItems already exist.
	 * @param canonicalItems list of canonicalItems to be updated
	 * @param compositionStatusType the composition status of the to be updated canonicalItems
	 * @return the number of canonicalItems inserted or updated
	 */
	public int saveNewOrUpdateStatus(final List<CanonicalItem> canonicalItems, final CompositionStatusType compositionStatusType);
}
