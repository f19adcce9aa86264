/*
 * Builds the canonical "phones" value of an address from the phone fields of every raw item in a
 * composition group. compose keeps the last non-null value of each phone field across the items,
 * joins the non-empty ones with commas, and writes an empty string only when nothing is left but a
 * field was given as empty. isApplicable limits it to AddressRawItem data and the "phones"
 * attribute.
 */
package com.calvitro.datahub.c4c.composition.impl;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calvitro.datahub.c4c.domain.raw.AddressRawItem;
import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.composition.impl.AbstractCompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Composition handler for collecting phone numbers of an address.
 * Handles only attribute phones
 */
public class AddressPhonesCompositionHandler extends AbstractCompositionRuleHandler implements CompositionRuleHandler
{

	/**
	 * Collects all phone numbers from all members of the group, their concatenation is set as a value of phones attribute
	 * value.
	 *
	 * {@inheritDoc}
	 */
	@Override
	public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition forAttribute,
	                                           final CompositionGroup<? extends RawItem> ofGroup,
	                                           final T intoItem)
	{
		// Insertion order is kept, and seeding both keys with null first means PHONE1 always comes
		// before PHONE2 in the result, even if an item sets only PHONE2 first.
		final Map<String, String> values = Maps.newLinkedHashMap();
		final List<String> attributeNames = Arrays.asList(AddressRawItem.PHONE1, AddressRawItem.PHONE2);

		for (final String attributeName : attributeNames)
		{
			values.put(attributeName, null);
		}

		for (final RawItem item : ofGroup.getItems())
		{
			for (final String attributeName : attributeNames)
			{
				final Object attrValue = item.getField(attributeName);
				if (attrValue != null)
				{
					// Later items overwrite earlier ones, so the last non-null value wins; an
					// empty string also overwrites, which the clearing branch below relies on.
					values.put(attributeName, attrValue.toString());
				}
			}
		}

		final List<String> valuesList = Lists.newArrayList();
		for (final String key : values.keySet())
		{
			// Null and empty values are skipped, so phone1 "123" and phone2 "" give "123".
			if (!Strings.isNullOrEmpty(values.get(key)))
			{
				valuesList.add(values.get(key));
			}
		}
		if (!valuesList.isEmpty())
		{
			// For example, "123" and "456" become "123,456".
			intoItem.setField("phones", Joiner.on(",").skipNulls().join(valuesList));
		}
		// phones explicitly cleared in the raw data
		else if ("".equals(values.get(AddressRawItem.PHONE1))
				|| "".equals(values.get(AddressRawItem.PHONE2)))
		{
			intoItem.setField("phones", "");
		}
		// If both fields stayed null, phones is not set at all.
		return intoItem;
	}

	@Override
	public boolean isApplicable(final CanonicalAttributeDefinition attrDefinition)
	{
		final String rawItemType = attrDefinition.getRawItemType();
		// The raw type is matched by simple class name, not by package.
		final boolean correctRawType = AddressRawItem.class.getSimpleName().equals(rawItemType);
		final String canonicalAttributeName = attrDefinition.getCanonicalAttributeModelDefinition().getAttributeName();
		final boolean correctCanonicalAttribute = canonicalAttributeName.equals("phones");

		return correctRawType && correctCanonicalAttribute;
	}
}
