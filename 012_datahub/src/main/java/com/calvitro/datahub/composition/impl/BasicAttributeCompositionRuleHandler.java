/*
 * Fills one single-valued, non-localized, non-collection canonical attribute from a group of raw
 * items, using the latest raw item whose transformed value is not null. isApplicable restricts the
 * handler to definitions with a reference attribute whose data item attribute is neither a
 * collection nor localizable. compose writes the attribute only when the canonical item does not
 * yet hold a value for it, so a value set earlier is kept.
 */
package com.calvitro.datahub.composition.impl;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.RawItem;

import java.util.List;
import java.util.ListIterator;

public class BasicAttributeCompositionRuleHandler extends AbstractCompositionRuleHandler implements CompositionRuleHandler
{
	@Override
	public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition attribute,
											   final CompositionGroup<? extends RawItem> compositionGroup, final T canonicalItem)
	{
		assert attribute != null : "The Strategy must not even call composition for a null attribute";
		assert canonicalItem != null : "The Strategy must create an item to populate in handlers";
		assert compositionGroup != null : "The Strategy must create a composition group or don't do the composition";
		assert compositionGroup.getItems() != null : "The Strategy should not even call composition for a group without a single item";

		// A null field counts as unset and gets composed; any non-null value already on the item
		// is left untouched.
		if (isAttributeNotHandledAlready(attribute.getCanonicalAttributeModelDefinition().getAttributeName(), canonicalItem)) {
			final Object value = findMostRecentValue(compositionGroup.getItems(), attribute, canonicalItem);

			canonicalItem.setField(attribute.getCanonicalAttributeModelDefinition().getAttributeName(), value);

		}
		return canonicalItem;
	}

	private Object findMostRecentValue(final List<? extends RawItem> items, final CanonicalAttributeDefinition transformation, final CanonicalItem canonicalItem) {

	  	// The iterator starts past the last element and walks backwards, so the newest raw item in
	  	// group order is tried first. Example: transformed values x, null, z for items one to
	  	// three give z; x, null, null give x; all null give null, and null is then written to the
	  	// field.
	  	final ListIterator<? extends RawItem> it = items.listIterator(items.size());

		while (it.hasPrevious()) {
			final Object value = transformExpression(transformation, canonicalItem, it.previous());
			if (value != null) {
				return value;
			}
		}

		return null;
	}

	private boolean isAttributeNotHandledAlready(final String attributeName, final CanonicalItem item) {
		return item.getField(attributeName) == null;
	}


	@Override
	public boolean isApplicable(final CanonicalAttributeDefinition attrMeta)
	{
		Preconditions.checkNotNull(attrMeta, "null canonical attribute definition argument");
		if (attrMeta.getReferenceAttribute() == null)
		{
			return false;
		}

		final Optional<DataItemAttribute> attr = getCanonicalDataItemAttribute(attrMeta);

		return attr.isPresent() && !attr.get().isCollection() && !attr.get().isLocalizable();

	}
}
