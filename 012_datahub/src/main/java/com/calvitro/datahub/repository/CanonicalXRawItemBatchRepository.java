package com.calvitro.datahub.repository;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.CompositionAction;

import java.util.List;

/**
 * Customized Interface to perform batch inserts on {@link com.calvitro.datahub.domain.CanonicalXRawItem} models.
 */
public interface CanonicalXRawItemBatchRepository
{
	/**
	 * Insert all items for the given canonical items.
	 * @param rawItemType the raw item type
	 * @param canonicalItems list of canonicalItems to insert
	 */
	void save(String rawItemType, List<CanonicalItem> canonicalItems);

	/**
	 * Delete all CanonicalXRawItem for given Composition Action.
	 * @param compositionAction the Composition Action
	 * @return the number of records deleted
	 */
	long deleteByCompositionAction(CompositionAction compositionAction);
}
