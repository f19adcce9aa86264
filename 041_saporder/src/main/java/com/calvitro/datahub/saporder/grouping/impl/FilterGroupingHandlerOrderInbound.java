/*
 * Routes raw order groups by the E1EDP01-ABGRU field of their records. The order and order item
 * creation notifications apply when any record has a non-empty value, and the cancel notification
 * applies when none does. group returns no groups, and other item types never apply.
 */
package com.calvitro.datahub.saporder.grouping.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;
import java.util.List;

public class FilterGroupingHandlerOrderInbound extends AbstractGroupingHandler {

	public FilterGroupingHandlerOrderInbound() {
		super("RawORDERS");
	}

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {
		// Intentionally left blank as this is a filter
		return Collections.emptyList();
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		if (!super.isApplicable(cg)) {
			return false;
		}

		final String itemType = cg.getAttributes().get(0).getCanonicalAttributeModelDefinition()
				.getCanonicalItemMetadata().getItemType();
		if ("CanonicalOrderItemCreationNotification".equals(itemType)
				|| "CanonicalOrderCreationNotification".equals(itemType)) {
			// Null counts as empty. A non-String field value makes the cast throw
			// ClassCastException.
			return cg.getItems().stream() //
					.map((r) -> r.getField("E1EDP01-ABGRU")) //
					.map(String.class::cast) //
					.anyMatch((s) -> s != null && !s.isEmpty());
		} else if ("CanonicalOrderCancelNotification".equals(itemType)) {
			return cg.getItems().stream().map((r) -> r.getField("E1EDP01-ABGRU")) //
					.map(String.class::cast) //
					.allMatch((s) -> s == null || s.isEmpty());
		}
		return false;
	}
}
