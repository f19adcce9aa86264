/*
 * Supplies the empty TargetItemTypeData that the inherited populating converter fills; population
 * happens elsewhere.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.extension.TargetItems;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;

/**
 * Converts an extension item to {@link TargetItemTypeData}
 */
public class ExtensionItemToTargetItemTypeConverter
		extends
		AbstractPopulatingConverter<TargetItems.Item, TargetItemTypeData>
{
	@Override
	protected TargetItemTypeData createTarget()
	{
		// Each call returns a new instance.
		return new TargetItemTypeData();
	}
}
