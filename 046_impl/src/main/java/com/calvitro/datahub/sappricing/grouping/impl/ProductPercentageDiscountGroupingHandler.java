/*
 * Passes a RawWPDBBY group for CanonicalProductPercentageDiscount through unchanged when its type
 * is %, its category is M and its KOND_PER is a percentage other than 0.000 and 100.000. It
 * touches no shared state.
 */
package com.calvitro.datahub.sappricing.grouping.impl;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;
import java.util.List;

/**
 * Group Percentage Discount canonical product pricing.
 */
public class ProductPercentageDiscountGroupingHandler extends GroupingHandlerBase {

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		assert cg != null;
		final ImmutableList<T> items = cg.getItems();
		assert items != null;
		assert !items.isEmpty();
		// With assertions off, an empty item list fails here at get(0).
		if (!"RawWPDBBY".equals(items.get(0).getType()))
		{
			return false;
		}
		final String canonicalItemType = this.getCanonicalItemType(cg);
		if ("CanonicalProductPercentageDiscount".equals(canonicalItemType)) {
			return true;
		}
		return false;
	}

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {
		List<CompositionGroup<T>> newGroups = Collections.emptyList();
		String bbyType = null;
		String bbyCategory = null;
		String bbyValue = null;

		// The first non-null value per field wins; the value read is KOND_PER, the percentage, not
		// KOND_VAL.
		for (final T item : cg.getItems()) {
			if (bbyType == null) {
				bbyType = item.getField("E1WPBB01-E1WPBB05-BBY_TYPE");
			}

			if (bbyCategory == null) {
				bbyCategory = item.getField("E1WPBB01-CATEG");
			}
			if (bbyValue == null) {
				bbyValue = item.getField("E1WPBB01-E1WPBB05-E1WPBB06-KOND_PER");
			}
		}

		// Excluding 100.000 leaves full-discount deals to ProductBOGOFGroupingHandler, which
		// accepts them. For example, 25.000 passes, 100.000 and 0.000 do not, and null passes.
		if ("%".equals(bbyType) && "M".equals(bbyCategory) && !"0.000".equals(bbyValue) && !"100.000".equals(bbyValue)) {
			newGroups = Collections.singletonList(cg);
		}

		return newGroups;
	}

}
