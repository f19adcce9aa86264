/*
 * Chooses whether a group of raw delivery records goes to the delivery creation or the goods issue
 * notification, based on the goods issue dates in its records. group returns no groups, so the
 * whole decision sits in isApplicable. It first checks the raw type in the base class, then reads
 * the target item type from the group's first attribute.
 */
package com.calvitro.datahub.saporder.grouping.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class FilterGroupingHandlerDeliveryInbound extends AbstractGroupingHandler {

	private static final String QUALIFIER_GOODS_ISSUE = "006";

	/**
	 * An all-zero date is treated the same as a missing one.
	 */
	protected static boolean emptyDate(final String s) {
		return s == null || s.isEmpty() || "00000000".equals(s);
	}

	private static final Predicate<? super String> DATE_EMPTY = FilterGroupingHandlerDeliveryInbound::emptyDate;

	private static final Predicate<? super String> DATE_NOT_EMPTY = DATE_EMPTY.negate();

	public FilterGroupingHandlerDeliveryInbound() {
		super("RawDELVRY");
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
		if ("CanonicalDeliveryCreationNotification".equals(itemType)) {

			return cg.getItems().stream() //
					.filter((r) -> QUALIFIER_GOODS_ISSUE.equals(r.getField("E1EDL20-E1EDT13-QUALF"))) //
					.map((r) -> (r.getField("E1EDL20-E1EDT13-ISDD"))) //
					.map(String.class::cast) //
					.anyMatch(DATE_NOT_EMPTY);
		} else if ("CanonicalGoodsIssueNotification".equals(itemType)) {
			// allMatch on an empty stream is true, so a group with no record qualified 006 also
			// counts as a goods issue. A non-String date field makes the cast throw.
			return cg.getItems().stream() //
					.filter((r) -> QUALIFIER_GOODS_ISSUE.equals(r.getField("E1EDL20-E1EDT13-QUALF"))) //
					.map((r) -> (r.getField("E1EDL20-E1EDT13-ISDD"))) //
					.map(String.class::cast) //
					.allMatch(DATE_EMPTY);
		}
		return false;
	}
}
