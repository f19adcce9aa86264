/*
 * Supplies the empty RawItemTypeData that the inherited populating converter fills; population
 * happens elsewhere.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.extension.RawItems;
import com.calvitro.datahub.dto.metadata.RawItemTypeData;

/**
 * Converts extension definition item to {@link RawItemTypeData}
 */
public class ExtensionItemToRawItemTypeDataConverter
		extends AbstractPopulatingConverter<RawItems.Item, RawItemTypeData> {
	@Override
	protected RawItemTypeData createTarget() {
		// Each call returns a new instance.
		return new RawItemTypeData();
	}
}
