/*
 * Composes localizable canonical attributes by writing each raw item's transformed value under the
 * locale built from that raw item's ISO code. isApplicable accepts only definitions with a
 * reference attribute whose data item attribute is localizable. compose visits the group's raw
 * items in list order and applies each one in turn.
 */
package com.calvitro.datahub.composition.impl;

import com.google.common.base.Optional;
import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemCompositionStatusDetail;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.RawItem;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class LocalizedCompositionRuleHandler extends AbstractCompositionRuleHandler implements CompositionRuleHandler
{
	@Override
	public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition attribute,
											   final CompositionGroup<? extends RawItem> compositionGroup, final T canonicalItem)
	{
		assert attribute != null : "Strategy should not call compose for null attribute definition";
		assert compositionGroup != null : "Strategy must create a composition group instance";
		assert canonicalItem != null : "Strategy must create a canonical item to populate";
		assert compositionGroup.getItems() != null : "The group should never return null for items and even it should not have been created without items";

		for (final RawItem item : compositionGroup.getItems())
		{
			applyValueFromRawItem(attribute, canonicalItem, item);
		}

		return canonicalItem;
	}

	private <T extends CanonicalItem> void applyValueFromRawItem(final CanonicalAttributeDefinition attribute,
																 final T canonicalItem, final RawItem item)
	{
		// Null values are skipped, so a raw item without a value writes nothing and leaves any
		// earlier value for that locale in place.
		final Object value = transformExpression(attribute, canonicalItem, item);

		if (value != null)
		{
			final Locale locale = getLocale(item.getIsoCode());

			if (locale != null)
			{
				canonicalItem.setField(attribute.getCanonicalAttributeModelDefinition().getAttributeName(), value, locale);
			}
			else
			{
				// A non-null value with a blank ISO code marks the whole item ERROR with
				// INVALID_LOCALE, but the loop goes on and later raw items are still applied.
				canonicalItem.setStatus(CompositionStatusType.ERROR);
				canonicalItem.setCompositionStatusDetail(CanonicalItemCompositionStatusDetail.INVALID_LOCALE.toString());
			}
		}
	}

	@Override
	public boolean isApplicable(final CanonicalAttributeDefinition attrDesc)
	{
		if (attrDesc == null || attrDesc.getReferenceAttribute() == null)
		{
			return false;
		}

		final Optional<DataItemAttribute> attr = getCanonicalDataItemAttribute(attrDesc);
		return attr.isPresent() && attr.get().isLocalizable();
	}

	private Locale getLocale(final String isoCode)
	{
		// Blank means null, empty or whitespace only. Any other code, valid or not, is passed
		// unchecked to the Locale constructor; for example "en" gives the English locale.
		return !StringUtils.isBlank(isoCode) ? new Locale(isoCode) : null;
	}
}
