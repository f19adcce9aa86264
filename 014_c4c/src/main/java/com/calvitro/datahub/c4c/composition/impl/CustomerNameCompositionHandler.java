package com.calvitro.datahub.c4c.composition.impl;

import com.calvitro.datahub.c4c.domain.raw.CustomerRawItem;
import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.composition.impl.AbstractCompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import org.apache.commons.lang3.StringUtils;

/**
 * Composition handler for splitting a full name of a customer into a first name and a last name. Full name is taken
 * from attribute 'name'.
 */
public class CustomerNameCompositionHandler extends AbstractCompositionRuleHandler implements CompositionRuleHandler
{

	/**
	 * String that separates a first name and a last name in the full name string.
	 */
	public static final String NAME_SEPARATOR = " ";

	/**
	 * The last found value of the name property will be split into first and last names.
	 *
	 * {@inheritDoc}
	 */
	@Override
	public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition forAttribute,
	                                           final CompositionGroup<? extends RawItem> ofGroup,
	                                           final T intoItem)
	{
		String fullName = null;
		// The last non-null name across the group wins.
		for (final RawItem rawItem : ofGroup.getItems())
		{
			final Object nameValue = rawItem.getField("name");
			if (nameValue != null)
			{
				fullName = nameValue.toString();
			}
		}

		if (fullName != null)
		{
			// Splits at the last space, so "A B C" gives firstname "A B" and lastname "C". Without
			// a space, the whole name becomes firstname and lastname is empty.
			final String firstName = StringUtils.substringBeforeLast(fullName, NAME_SEPARATOR).trim();
			final String lastName = StringUtils.substringAfterLast(fullName, NAME_SEPARATOR).trim();

			intoItem.setField("firstname", firstName);
			intoItem.setField("lastname", lastName);
		}

		// A missing name leaves both fields unchanged.
		return intoItem;
	}

	/**
	 * Applies only to firstname, yet compose also sets lastname, so one call fills both.
	 */
	@Override
	public boolean isApplicable(final CanonicalAttributeDefinition attrDefinition)
	{
		final String rawItemType = attrDefinition.getRawItemType();
		final boolean correctRawType = CustomerRawItem.class.getSimpleName().equals(rawItemType);
		final String canonicalAttributeName = attrDefinition.getCanonicalAttributeModelDefinition().getAttributeName();
		final boolean correctCanonicalAttribute = canonicalAttributeName.equals("firstname");

		return correctRawType && correctCanonicalAttribute;
	}
}
