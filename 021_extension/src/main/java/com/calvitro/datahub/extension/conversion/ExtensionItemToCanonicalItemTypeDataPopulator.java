/*
 * Sets a CanonicalItemTypeData's name and description from a canonical extension item, with both
 * values whitespace-stripped.
 */
package com.calvitro.datahub.extension.conversion;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.extension.CanonicalItems;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts and populates extension definition item to canonical item type data
 */
class ExtensionItemToCanonicalItemTypeDataPopulator
		extends AbstractPopulator<CanonicalItems.Item, CanonicalItemTypeData>
{

	@Override
	public void populate(final CanonicalItems.Item item, final CanonicalItemTypeData canonicalItemTypeData) throws ConversionException, IllegalArgumentException
	{
		// Null arguments raise IllegalArgumentException here, so the assertions that follow can
		// never fail once they are reached.
		Preconditions.checkArgument(item != null, "Canonical Item from extension cannot be null");
		Preconditions.checkArgument(canonicalItemTypeData != null, "Canonical Item Type Data cannot be null");
		assert (item != null);
		assert (canonicalItemTypeData != null);

		// The name comes from the item's type rather than a name field, and strip keeps a null
		// value as null.
		canonicalItemTypeData.setName(StringUtils.strip(item.getType()));
		canonicalItemTypeData.setDescription(StringUtils.strip(item.getDescription()));
	}

}
