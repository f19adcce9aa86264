package com.calvitro.datahub.grouping;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collection;

/**
 * Entry point for grouping raw items; the chain runner implementation passes each group through
 * every registered handler in turn.
 */
public interface GroupingStrategy
{

	/**
	 * Based on the provided composition group, extracts the groups that correspond to the combination of fields, which
	 * are represented by {@link CanonicalAttributeDefinition}s.
	 *
	 * @param compositionGroup a composition group, which has to be split into several groups
	 * @param <T> generic type of {@link RawItem}s inside of the composition group
	 *
	 * @return a collection with extracted Composition groups.
	 */
	<T extends RawItem> Collection<CompositionGroup<T>> extractGroups(CompositionGroup<T> compositionGroup);

}
