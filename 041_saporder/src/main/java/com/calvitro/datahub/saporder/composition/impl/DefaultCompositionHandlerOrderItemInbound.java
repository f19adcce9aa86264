/*
 * Fills the entry number and the named delivery date of an order item from the raw records of one
 * composition group. It applies only to raw order records composed into the namedDeliveryDate
 * attribute of the order item creation notification. The entry number comes from the injected
 * converter, which is given the position and document number fields of the first record.
 */
package com.calvitro.datahub.saporder.composition.impl;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.saporder.util.OrderItemNumberConverter;

import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCompositionHandlerOrderItemInbound extends AbstractCompositionHandler {

	private static final Double DOUBLE_MINUS_ONE = Double.valueOf(-1);
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCompositionHandlerOrderItemInbound.class);
	private OrderItemNumberConverter orderItemNumberConverter;

	public DefaultCompositionHandlerOrderItemInbound() {
		super("RawORDERS", "namedDeliveryDate", "CanonicalOrderItemCreationNotification");
	}

	@Override
	public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad,
			final CompositionGroup<? extends RawItem> cg, final T canonicalItem) {

		// Both converter inputs come from the first record only, so the group must hold at least
		// one record. setOrderItemNumberConverter must be called before compose, or the converter
		// call throws.
		final Object posex = cg.getItems().get(0).getField("E1EDP01-POSEX");
		final Object belnr = cg.getItems().get(0).getField("E1EDK01-BELNR");

		canonicalItem.setField("entryNumber", orderItemNumberConverter.convertFromErpToHybris(posex, belnr));

		// latest delivery date among the schedule lines with a positive confirmed quantity
		final String latestDeliveryDate = cg
				.getItems()
				.stream()
				.filter((r) -> Optional.ofNullable((String) r.getField("E1EDP01-E1EDP20-WMENG")) //
						.map(Double::parseDouble) //
						.orElse(DOUBLE_MINUS_ONE).doubleValue() > 0) //
				.map((r) -> (String) r.getField("E1EDP01-E1EDP20-EDATU")) //
				.filter(Objects::nonNull) //
				.max(Comparator.naturalOrder()).orElse(null);
		// The value is null when no record has both a quantity above zero and a date. A missing
		// quantity counts as -1 and is skipped, while a non-numeric one makes parseDouble throw.
		// Dates are compared as plain strings.
		LOGGER.debug("namedDeliveryDate set to {}", latestDeliveryDate);
		canonicalItem.setField("namedDeliveryDate", latestDeliveryDate);

		return canonicalItem;
	}

	public void setOrderItemNumberConverter(final OrderItemNumberConverter orderItemNumberConverter) {
		this.orderItemNumberConverter = orderItemNumberConverter;
	}
}
