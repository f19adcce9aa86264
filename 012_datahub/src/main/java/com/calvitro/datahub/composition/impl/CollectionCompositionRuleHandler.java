/*
 * Composes collection-valued canonical attributes by gathering every non-null transformed value
 * from all raw items of a group into one set and storing it on the canonical item. isApplicable
 * accepts only definitions with a reference attribute whose data item attribute is a collection,
 * and compose asserts that the attribute is not localizable.
 */
package com.calvitro.datahub.composition.impl;

import com.google.common.base.Optional;
import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.RawItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class CollectionCompositionRuleHandler extends AbstractCompositionRuleHandler implements CompositionRuleHandler
{
	@Override
	public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition attribute,
											   final CompositionGroup<? extends RawItem> compositionGroup, final T canonicalItem)
	{
		assert compositionGroup.getItems() != null : "The group should have not been even created without items";
		final CanonicalAttributeModelDefinition model = attribute.getCanonicalAttributeModelDefinition();
		assert !CanonicalItem.getAttributeDefinition(model.getCanonicalItemMetadata().getItemType(), model.getAttributeName()).get()
				.isLocalizable();

		// The cast only relabels the wildcard list type; no items are copied.
		final List<RawItem> rawItems = (List<RawItem>) compositionGroup.getItems();
		final Collection<Object> composedCollection = composeCollectionFromRawItems(rawItems, attribute, canonicalItem);
		// Overwrites any existing value for the attribute, and writes null when no raw item
		// yielded a value.
		canonicalItem.setField(model.getAttributeName(), composedCollection);

		return canonicalItem;
	}

	@Override
	public boolean isApplicable(final CanonicalAttributeDefinition attrDesc)
	{
		if (attrDesc == null || attrDesc.getReferenceAttribute() == null)
		{
			return false;
		}

		final Optional<DataItemAttribute> attr = getCanonicalDataItemAttribute(attrDesc);
		return attr.isPresent() && attr.get().isCollection();
	}

	private <T extends CanonicalItem> Collection<Object> composeCollectionFromRawItems(final Collection<RawItem> items,
																					   final CanonicalAttributeDefinition attribute, final T canonicalItem)
	{

		// A HashSet drops duplicate values and keeps no raw item order, so repeated values
		// collapse into one entry.
		final Collection<Object> attributeValues = new HashSet<Object>();

		for (final RawItem item : items)
		{
			final Object value = transformExpression(attribute, canonicalItem, item);

			if (value != null)
			{
				// an empty string clears the values collected so far
				if ("".equals(value))
				{
					// The empty string is itself added after the clear, so it stays in the set as
					// a marker. Example: values a, b, "", c in raw item order give the set {"",
					// c}.
					attributeValues.clear();
				}

				attributeValues.add(value);
			}
		}

		// null when no raw item supplied a value
		return attributeValues.isEmpty() ? null : attributeValues;
	}
}
