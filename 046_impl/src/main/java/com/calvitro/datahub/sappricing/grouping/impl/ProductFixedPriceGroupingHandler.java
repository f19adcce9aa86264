/*
 * Passes a RawWPDBBY group for CanonicalProductFixedPrice through unchanged when its type is R,
 * its category is M and its KOND_VAL is not 0.000. It then sets the shared promotion price row
 * validity flag that PromotionPriceRowGroupingHandler reads.
 */
package com.calvitro.datahub.sappricing.grouping.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;
import java.util.List;

/**
 * Groups canonical product fixed price
 */
public class ProductFixedPriceGroupingHandler extends GroupingHandlerBase {

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		if (!"RawWPDBBY".equals(cg.getItems().get(0).getType())) {
			return false;
		}

		// Reads the first attribute directly, so a group without attributes throws
		// IndexOutOfBoundsException.
		return "CanonicalProductFixedPrice"
				.equals(cg.getAttributes().get(0).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata()
						.getItemType());
	}

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {
		List<CompositionGroup<T>> newGroups = Collections.emptyList();
		String bbyType = null;
		String bbyCategory = null;
		String bbyValue = null;

		// The first non-null value per field wins across the items.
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

		// Category M is what separates this from the bundle handler, which needs C under the same
		// R type.
		if ("R".equals(bbyType) && "M".equals(bbyCategory) && !"0.000".equals(bbyValue)) {
			newGroups = Collections.singletonList(cg);
			groupingHandlerUtility.setPromotionPriceRowValidity(true);
		}
		return newGroups;
	}
}
