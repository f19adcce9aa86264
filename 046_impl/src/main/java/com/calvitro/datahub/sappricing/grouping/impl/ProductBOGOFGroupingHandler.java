/*
 * Decides whether a RawWPDBBY composition group for CanonicalProductBOGOF is a
 * buy-one-get-one-free deal and, if so, passes it on unchanged as a single group. Only items from
 * the newest data loading action are inspected. A group qualifies when some item is a 100.000
 * percent, category M deal with a buy quantity, and every get product also appears among the buy
 * products.
 */
package com.calvitro.datahub.sappricing.grouping.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.DataHubAction;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Group BOGOF canonical product pricing.
 */
public class ProductBOGOFGroupingHandler extends GroupingHandlerBase {

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		// Only the first item is read, so an empty item list throws IndexOutOfBoundsException; the
		// first attribute is likewise read unguarded below.
		if (!"RawWPDBBY".equals(cg.getItems().get(0).getType())) {
			return false;
		}

		return "CanonicalProductBOGOF"
				.equals(cg.getAttributes().get(0).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata()
						.getItemType());
	}

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {
		// only the items of the most recent data loading action are considered
		final Long lastActionId = cg.getItems().stream().map(RawItem::getDataLoadingAction)
				.map(DataHubAction::getActionId).max(Comparator.naturalOrder()).get();
		// Keeps only items whose action id equals the newest one, e.g. the two items of action 9
		// out of ids 7, 9, 9. Because max is unwrapped with get, an empty group throws
		// NoSuchElementException.
		final List<T> items = cg.getItems().stream()
				.filter(r -> lastActionId.equals(r.getDataLoadingAction().getActionId())).collect(Collectors.toList());

		// Each flag is true when any filtered item carries the value, not necessarily the same
		// item; values are compared as exact strings, so "100" does not match "100.000".
		final boolean bbyTypePercent = items.stream().map(r -> r.<String> getField("E1WPBB01-E1WPBB05-BBY_TYPE"))
				.anyMatch(value -> "%".equals(value));
		final boolean bbyCategoryM = items.stream().map(r -> r.<String> getField("E1WPBB01-CATEG"))
				.anyMatch(value -> "M".equals(value));
		final boolean bbyValue100 = items.stream().map(r -> r.<String> getField("E1WPBB01-E1WPBB05-E1WPBB06-KOND_PER"))
				.anyMatch(value -> "100.000".equals(value));
		final boolean bbyBuyQuantityNotNull = items.stream().map(r -> r.<String> getField("E1WPBB01-E1WPBB03-E1WPBB04-MAT_QUAN"))
				.anyMatch(Objects::nonNull);

		// Null material numbers are dropped and the sets collapse duplicates.
		final Set<String> buyProductsList = items.stream().map(r -> r.<String> getField("E1WPBB01-E1WPBB03-E1WPBB04-MAT_NR")).filter(Objects::nonNull)
				.collect(Collectors.toSet());
				
		final Set<String> getProductsList = items.stream().map(r -> r.<String> getField("E1WPBB01-E1WPBB02-MAT_NR")).filter(Objects::nonNull)
				.collect(Collectors.toSet());

		final boolean isBOGOF = bbyTypePercent && bbyCategoryM && bbyValue100;
		// containsAll is true for an empty get set, so a deal without get products passes on the
		// buy side alone. Example: buy {A, B} with get {A} qualifies; get {C} does not.
		if (isBOGOF && bbyBuyQuantityNotNull && buyProductsList.containsAll(getProductsList)) {
			return Collections.singletonList(cg);
		} else {
			// An empty list means this handler yields no group for cg.
			return Collections.emptyList();
		}
	}
}
