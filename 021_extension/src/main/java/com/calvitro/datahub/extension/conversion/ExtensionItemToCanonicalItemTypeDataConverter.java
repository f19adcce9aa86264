/*
 * Supplies the empty CanonicalItemTypeData that the inherited populating converter fills;
 * population happens elsewhere.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.extension.CanonicalItems;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;

/**
 * Converts extension definition item to canonical item type data
 */
public class ExtensionItemToCanonicalItemTypeDataConverter
		extends AbstractPopulatingConverter<CanonicalItems.Item, CanonicalItemTypeData>
{
	@Override
	protected CanonicalItemTypeData createTarget()
	{
		// Each call returns a new instance.
		return new CanonicalItemTypeData();
	}
}
