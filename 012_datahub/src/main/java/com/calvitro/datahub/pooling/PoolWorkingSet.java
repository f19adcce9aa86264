package com.calvitro.datahub.pooling;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

import java.util.List;
import java.util.Optional;

/**
 * The items of a pool that one composition or publication action works on, read page by page. Each call for a type
 * returns the next page; an empty page ends it. Operations an implementation does not support throw
 * {@link UnsupportedOperationException}.
 */
public interface PoolWorkingSet
{
	DataHubPool getPool();

	/**
	 * @return the data loading actions whose raw items are composed
	 */
	List<DataLoadingAction> getActionList();

	/**
	 * @return the composition action this working set belongs to, if any
	 */
	Optional<CompositionAction> getCompositionAction();

	/**
	 * Starts paging the canonical items of the given type from the beginning again.
	 */
	void resetCanonicalItemPage(String type);

	/**
	 * @return the next page of canonical items of the type to publish to the target system
	 */
	ImmutableList<CanonicalItem> getNextCanonicalItemPage(String itemType, TargetSystem targetSystem,
			CompositionStatusType... statuses);

	/**
	 * @return the next page of raw items of the type having one of the statuses
	 */
	ImmutableList<RawItem> getNextRawItemPage(String itemType, RawItemStatusType... statuses);
}
