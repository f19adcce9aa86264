package com.calvitro.datahub.grouping;

import com.calvitro.datahub.model.CanonicalItem;

import java.util.List;

/**
 * Groups canonical items before publication; an implementation may return the input list itself
 * when no handler is registered.
 */
public interface PublicationGroupingStrategy
{
	/**
	 * Extracts the groups that correspond to the combination of fields, which are represented by
	 * {@link com.calvitro.datahub.domain.CanonicalAttributeDefinition}s retrieving from context.
	 *
	 * @param canonicalItems
	 *           a list of canonical items, which has to be grouped
	 * @param context
	 *           contains pool, canonical model definitions from canonical attributes
	 * @return a list with canonical models after grouping. Using input {@link TargetItemCreationContext}
	 */
	<T extends CanonicalItem> List<T> applyGroupings(List<T> canonicalItems, TargetItemCreationContext context);
}
