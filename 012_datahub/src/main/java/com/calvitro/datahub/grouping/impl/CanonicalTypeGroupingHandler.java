/*
 * Splits one composition group into one group per canonical item type referenced by its
 * attributes. A fresh AttributeGrouper buckets each attribute under the item type of its canonical
 * model definition. Every resulting group shares the original items and pool but carries only the
 * attributes of one type. The handler applies to any group and keeps no state between calls
 * besides its configured order.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

public class CanonicalTypeGroupingHandler implements GroupingHandler
{
	private int order;

	@Override public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup)
	{
		// A new AttributeGrouper is built per call, so its type map is never shared between calls.
		final Collection<Collection<CanonicalAttributeDefinition>> typeAttributeGroups =
						new AttributeGrouper().groupAttributesByCanonicalType(compositionGroup.getAttributes());

		final List<CompositionGroup<T>> groups = new ArrayList<>(typeAttributeGroups.size());

		for (final Collection<CanonicalAttributeDefinition> attrGroup : typeAttributeGroups)
		{
			// Example: attributes A1 and A2 of type Product plus B1 of type Price give two groups,
			// {A1, A2} and {B1}, each holding all the original items. Group order follows HashMap
			// iteration, not input order.
			groups.add(new CompositionGroup(compositionGroup.getItems(), attrGroup, compositionGroup.getPool()));
		}

		return groups;
	}

	@Override public boolean isApplicable(final CompositionGroup compositionGroup)
	{
		return true;
	}

	@Override public int getOrder()
	{
		return order;
	}

	@Required public void setOrder(final int order)
	{
		this.order = order;
	}

	private class AttributeGrouper
	{
		private final Map<String, Collection<CanonicalAttributeDefinition>> typeToAttributesMapping = new HashMap<>();

		private Collection<Collection<CanonicalAttributeDefinition>> groupAttributesByCanonicalType(
						final Collection<CanonicalAttributeDefinition> allAttributes)
		{
			for (final CanonicalAttributeDefinition attr : allAttributes)
			{
				final Collection<CanonicalAttributeDefinition> typeAttributes =
								findTypeAttributes(attr.getCanonicalAttributeModelDefinition().getCanonicalItemMetadata().getItemType());

				typeAttributes.add(attr);
			}

			// The returned collection is a view backed by the map. No attributes means no buckets,
			// so group() returns an empty list.
			return typeToAttributesMapping.values();
		}

		private Collection<CanonicalAttributeDefinition> findTypeAttributes(final String typeName)
		{
			Collection<CanonicalAttributeDefinition> typeAttributes = typeToAttributesMapping.get(typeName);

			if (typeAttributes == null)
			{
				typeAttributes = createTypeAttributes(typeName);
			}

			return typeAttributes;
		}

		private Collection<CanonicalAttributeDefinition> createTypeAttributes(final String type)
		{
			// LinkedList keeps the attributes of one type in the order they arrived.
			final Collection<CanonicalAttributeDefinition> attributeDescriptions = new LinkedList<>();

			typeToAttributesMapping.put(type, attributeDescriptions);

			return attributeDescriptions;
		}
	}
}
