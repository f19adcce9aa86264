/*
 * Sets a RawItemTypeData's name from the raw item's type and its description, with both values
 * whitespace-stripped.
 */
package com.calvitro.datahub.extension.conversion;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.extension.RawItems;
import com.calvitro.datahub.dto.metadata.RawItemTypeData;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts and populates extension definition item to {@link RawItemTypeData}
 */
public class ExtensionItemToRawItemTypeDataPopulator
		extends AbstractPopulator<RawItems.Item, RawItemTypeData>
{

	@Override
	public void populate(final RawItems.Item source, final RawItemTypeData target) throws ConversionException, IllegalArgumentException {
		// Throws IllegalArgumentException on null input whether or not assertions are enabled.
		Preconditions.checkArgument(source != null, "Raw Item from extension cannot be null");
		Preconditions.checkArgument(target != null, "Raw Item Type Data cannot be null");

		// The name is taken from getType, so " Product " becomes "Product".
		target.setName(StringUtils.strip(source.getType()));
		target.setDescription(StringUtils.strip(source.getDescription()));
	}

}
