/*
 * Passes a RawWPDBBY group for CanonicalProductBundle through unchanged when its type is R, its
 * category is C and its KOND_VAL is not 0.000. In that case it also raises the shared promotion
 * price row validity flag, which PromotionPriceRowGroupingHandler checks.
 */
package com.calvitro.datahub.sappricing.grouping.impl;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;
import java.util.List;

/**
 * Groups canonical product bundle.
 */

public class ProductBundleGroupingHandler extends GroupingHandlerBase {

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		assert cg != null;
		final ImmutableList<T> items = cg.getItems();
		assert items != null;
		// Asserts run only with -ea; without them, an empty list fails at get(0) with
		// IndexOutOfBoundsException.
		assert !items.isEmpty();
		if (!"RawWPDBBY".equals(items.get(0).getType())) {
			return false;
		}
		final String canonicalItemType = this.getCanonicalItemType(cg);
		if ("CanonicalProductBundle".equals(canonicalItemType)) {
			return true;
		}
		return false;
	}

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {
		String bbyType = null;
		String bbyCategory = null;
		String bbyValue = null;//Required to set pricerow validation

		// Each field takes the first non-null value found across the items; later items only fill
		// fields that are still null.
		for (final T item : cg.getItems()) {
			if (bbyType == null) {
				bbyType = item.getField("E1WPBB01-E1WPBB05-BBY_TYPE");
			}

			if (bbyCategory == null) {
				bbyCategory = item.getField("E1WPBB01-CATEG");
			}
			if (bbyValue == null) {
				bbyValue = item.getField("E1WPBB01-E1WPBB05-E1WPBB06-KOND_VAL");
			}
		}

		// A missing KOND_VAL (null) is not "0.000", so it passes this test.
		if ("R".equals(bbyType) && "C".equals(bbyCategory) && !"0.000".equals(bbyValue)) {
			groupingHandlerUtility.setPromotionPriceRowValidity(true);
			return Collections.singletonList(cg);
		}
		else {
			return Collections.emptyList();
		}

	}

}
