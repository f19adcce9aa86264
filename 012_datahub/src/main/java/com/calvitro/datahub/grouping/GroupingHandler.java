package com.calvitro.datahub.grouping;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.List;

/**
 * Splits a group of raw items into the groups that each compose one canonical item. Handlers run one after another by
 * {@link #getOrder()}, each on the groups produced by the one before.
 */
public interface GroupingHandler
{
	/**
	 * @param compositionGroup the group to split
	 * @return the resulting groups; empty to drop the group
	 */
	<T extends RawItem> List<CompositionGroup<T>> group(CompositionGroup<T> compositionGroup);

	/**
	 * @return {@code true} if this handler must split the given group; other groups pass unchanged
	 */
	<T extends RawItem> boolean isApplicable(CompositionGroup<T> compositionGroup);

	int getOrder();
}
