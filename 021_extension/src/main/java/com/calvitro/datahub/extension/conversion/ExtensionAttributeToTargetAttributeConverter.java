/*
 * Supplies the empty TargetAttributeData that the inherited populating converter fills; population
 * happens elsewhere.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.extension.TargetItems;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;

/**
 * Converts an extension attribute to {@link TargetAttributeData}
 */
public class ExtensionAttributeToTargetAttributeConverter
		extends
		AbstractPopulatingConverter<TargetItems.Item.Attributes.Attribute, TargetAttributeData>
{
	@Override
	protected TargetAttributeData createTarget()
	{
		// Each call returns a new instance.
		return new TargetAttributeData();
	}

}
