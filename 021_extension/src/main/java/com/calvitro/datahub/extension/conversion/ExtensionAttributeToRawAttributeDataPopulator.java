/*
 * Fills a RawAttributeData from a raw extension attribute: the whitespace-stripped name and, when
 * a model is present, the secured flag.
 */
package com.calvitro.datahub.extension.conversion;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.extension.RawItems;
import com.calvitro.datahub.dto.metadata.RawAttributeData;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts and populates an extension definition raw attribute to RawAttributeData
 */
public class ExtensionAttributeToRawAttributeDataPopulator
		extends AbstractPopulator<RawItems.Item.Attributes.Attribute, RawAttributeData> {

	@Override
	public void populate(final RawItems.Item.Attributes.Attribute source, final RawAttributeData target)
			throws ConversionException, IllegalArgumentException {
		// Unlike assertions, these checks run regardless of JVM flags and throw
		// IllegalArgumentException on a null source or target.
		Preconditions.checkArgument(source != null, "Source attribute cannot be null");
		Preconditions.checkArgument(target != null, "Raw attribute data cannot be null");

		target.setName(StringUtils.strip(source.getName()));

		// With no model the secured flag is left as the target already had it.
		if (source.getModel() != null) {
			target.setIsSecured(source.getModel().isSecured());
		}
	}
}
