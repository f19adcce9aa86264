package com.calvitro.datahub.sapproductconfiguration.composition.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.saporder.grouping.impl.AbstractGroupingHandler;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Grouping handler for filtering only those raw items which don't have set any config name to them.
 * Such items, with empty config name are then aggregated into single Composition Group as a parent raw entry for
 * other raw order items.
 */
public class DefaultFilterGroupingHandlerOrderOutbound extends AbstractGroupingHandler
{

	public DefaultFilterGroupingHandlerOrderOutbound()
	{
		super("RawHybrisOrder");
	}

	/**
	 * Aggregates raw items which don't have set any parent to them (configName is not given).
	 *
	 * @param cg a composition group
	 */
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg)
	{
		// Expects at least one attribute and reads the item type from the first one. An empty
		// attribute list throws.
		final String itemType = cg.getAttributes().get(0).getCanonicalAttributeModelDefinition()
				.getCanonicalItemMetadata().getItemType();

		if ("CanonicalOrderItem".equals(itemType))
		{
			// Only items whose configName is null stay. An empty string still counts as set.
			final List<T> collect = cg.getItems().stream().filter(r -> r.getField("configName") == null).collect(Collectors.toList());
			return collect.isEmpty() ? Collections.emptyList() :
					Collections.singletonList(new CompositionGroup<>(collect, cg.getAttributes(), cg.getPool()));
		}
		// Every other item type passes through as the original group, unfiltered.
		return Collections.singletonList(cg);
	}

}
