/*
 * Supplies the empty CanonicalAttributeData that the inherited populating converter fills; this
 * class does no population itself.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.extension.CanonicalItems;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;

/**
 * Converts an extension definition attribute to canonical attribute data
 */
public class ExtensionAttributeToCanonicalAttributeModelDataConverter
		extends AbstractPopulatingConverter<CanonicalItems.Item.Attributes.Attribute, CanonicalAttributeData>
{
	@Override
	protected CanonicalAttributeData createTarget()
	{
		// Each call returns a new instance.
		return new CanonicalAttributeData();
	}
}
