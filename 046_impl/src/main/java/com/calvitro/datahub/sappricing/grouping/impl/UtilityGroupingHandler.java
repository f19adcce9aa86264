/*
 * Never claims a group. Its isApplicable only clears the shared promotion price row validity flag
 * whenever it sees a RawWPDBBY group for CanonicalPromotionPriceRow, so a later price row check
 * needs the flag raised again.
 */
package com.calvitro.datahub.sappricing.grouping.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.List;

/**
 * Utility grouping plugin to handle pricerow planning rules
 */
public class UtilityGroupingHandler extends GroupingHandlerBase {

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		if (!"RawWPDBBY".equals(cg.getItems().get(0).getType())) {
			return false;

		}

		final String canonicalItemType = this.getCanonicalItemType(cg);

		// resets the validity flag; never applicable itself
		if ("CanonicalPromotionPriceRow".equals(canonicalItemType)) {
			groupingHandlerUtility.setPromotionPriceRowValidity(false);
		}
		return false;
	}

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {
		// Throws because isApplicable returns false on every path, so a caller that honours it
		// never gets here.
		throw new IllegalStateException("Not reacheable !");

	}

}
