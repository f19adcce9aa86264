/*
 * Supplies the empty RawAttributeData that the inherited populating converter fills; population
 * happens elsewhere.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.extension.RawItems;
import com.calvitro.datahub.dto.metadata.RawAttributeData;

/**
 * Converts an extension definition raw attribute to {@link RawAttributeData}
 */
public class ExtensionAttributeToRawAttributeModelDataConverter
		extends AbstractPopulatingConverter<RawItems.Item.Attributes.Attribute, RawAttributeData> {

	@Override
	protected RawAttributeData createTarget() {
		// Each call returns a new instance.
		return new RawAttributeData();
	}
}
