/*
 * Passes a RawWPDBBY group for CanonicalProductPromotion through unchanged only when its change
 * indicator AENDKENNZ reads DELE; otherwise it yields no group.
 */
package com.calvitro.datahub.sappricing.grouping.impl;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;
import java.util.List;

/**
 * Groups canonical product promotion
 */
public class ProductPromotionGroupingHandler extends GroupingHandlerBase {

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		assert cg != null;
		final ImmutableList<T> items = cg.getItems();
		assert items != null;
		assert !items.isEmpty();
		if (!"RawWPDBBY".equals(items.get(0).getType()))
		{
			return false;
		}
		final String canonicalItemType = this.getCanonicalItemType(cg);
		if ("CanonicalProductPromotion".equals(canonicalItemType)) {
			return true;
		}
		return false;
	}

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {
		List<CompositionGroup<T>> newGroups = Collections.emptyList();

		String bbyOperation = null;
		// The first non-null AENDKENNZ among the items decides, and later items cannot override
		// it.
		for (final T item : cg.getItems()) {
			if (bbyOperation == null) {
				bbyOperation = item.getField("E1WPBB01-AENDKENNZ");
			}
		}

		// The match is exact and case-sensitive; when every item's field is null, bbyOperation
		// stays null and the result is an empty list.
		if ("DELE".equals(bbyOperation)) {
			newGroups = Collections.singletonList(cg);

		}
		return newGroups;
	}

}
