/*
 * Passes a RawWPDBBY group for CanonicalPromotionPriceRow through unchanged when it carries a
 * non-empty KOND_VAL and the shared validity flag is raised. The bundle and fixed price handlers
 * set that flag, and UtilityGroupingHandler clears it.
 */
package com.calvitro.datahub.sappricing.grouping.impl;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;
import java.util.List;

/**
 * Group promotion price row canonical pricing.
 */
public class PromotionPriceRowGroupingHandler extends GroupingHandlerBase {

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
		if ("CanonicalPromotionPriceRow".equals(canonicalItemType)) {
			return true;
		}
		return false;
	}
	
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {
		String bbyPrice = null;

		// The first non-null KOND_VAL wins.
		for (final T item : cg.getItems()) {
			if (bbyPrice == null) {
				bbyPrice = item.getField("E1WPBB01-E1WPBB05-E1WPBB06-KOND_VAL");
			}
		}

		// Unlike the other handlers, this accepts 0.000 and rejects only null or empty; the
		// outcome depends on the flag's state left by earlier calls.
		if(bbyPrice != null && !bbyPrice.isEmpty() && groupingHandlerUtility.getPromotionPriceRowValidity()) {
			return Collections.singletonList(cg);
		}
		else {
			return Collections.emptyList();
		}
	}
}
