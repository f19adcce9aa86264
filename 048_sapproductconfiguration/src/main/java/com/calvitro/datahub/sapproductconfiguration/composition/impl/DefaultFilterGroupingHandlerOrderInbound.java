package com.calvitro.datahub.sapproductconfiguration.composition.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.saporder.grouping.impl.AbstractGroupingHandler;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Grouping handler for filtering only those raw items which don't have set any parent to them (E1EDP01-UEPOS is not given).
 * Such items, with empty E1EDP01-UEPOS are then aggregated into single Composition Group as parent raw entries for
 * other raw order items.
 */
public class DefaultFilterGroupingHandlerOrderInbound extends AbstractGroupingHandler
{

	public DefaultFilterGroupingHandlerOrderInbound()
	{
		super("RawORDERS");
	}

	/**
	 * True when the field is absent or an empty string. A non-String value fails the cast.
	 */
	protected  <T extends RawItem> boolean emptyField(final T item, final String field)
	{
		final String s = (String) item.getField(field);
		return s == null || s.isEmpty();
	}

	/**
	 * Aggregates raw items which don't have set any parent to them (E1EDP01-UEPOS is not given).
	 *
	 * @param cg a composition group
	 */
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg)
	{
		// Only top-level items, those with no parent position, are kept.
		final List<T> list = cg.getItems().stream()
				.filter(raw -> emptyField(raw, "E1EDP01-UEPOS"))
				.collect(Collectors.toList());

		// If no item is top-level, no group is returned at all, not an empty group.
		if (list.isEmpty())
		{
			return Collections.emptyList();
		}
		return Collections.singletonList(new CompositionGroup<>(list, cg.getAttributes(), cg.getPool()));
	}

}
