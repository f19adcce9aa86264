package com.calvitro.datahub.sapproductconfiguration.composition.impl;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.saporder.composition.impl.AbstractCompositionHandler;

import java.util.Comparator;
import java.util.Objects;

/**
 * Handler for compositing raw order headers and containing raw order items into single canonical order object.
 */
public class DefaultCompositionHandlerOrderHeaderOutbound extends AbstractCompositionHandler
{
	/**
	 * Shorter strings sort first and equal lengths fall back to natural order. For non-negative
	 * counts without leading zeros this matches numeric order, so "10" beats "9".
	 */
	private static final Comparator<String> LENGTH = Comparator.comparing(String::length);
	private static final Comparator<String> LENGTH_STRING = LENGTH.thenComparing(Comparator.naturalOrder());

	public DefaultCompositionHandlerOrderHeaderOutbound()
	{
		super("RawHybrisOrder", "maxNumberOfConfigInstances", "CanonicalOrder");
	}

	/**
	 * For given configuration in raw item calculates the maximum number of instances of this configuration.
	 *
	 * @param cad the canonical attribute definition
	 * @param cg  an input composition group
	 * @param item target canonical item.
	 *
	 * @return canonical item with added maxNumberOfConfigInstances field
	 */
	@Override
	public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad, final CompositionGroup<? extends RawItem> cg,
											   T item)
	{
		// Items without the field are skipped, and a non-String value fails the cast. If no item
		// has the field, the result is "0".
		final String max = cg.getItems().stream().map(raw -> raw.getField("configNumberOfInstances")).filter(Objects::nonNull)
				.map(String.class::cast).max(LENGTH_STRING).orElse("0");

		item.setField("maxNumberOfConfigInstances", max);

		return item;
	}


}
