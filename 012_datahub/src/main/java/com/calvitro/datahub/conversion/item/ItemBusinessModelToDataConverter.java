package com.calvitro.datahub.conversion.item;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.item.ItemData;
import com.calvitro.datahub.model.BaseDataItem;

/**
 * Returns the item data from the business model (BaseDataItem) of the item.
 *
 */
public class ItemBusinessModelToDataConverter extends AbstractPopulatingConverter<BaseDataItem, ItemData> {

    /**
     * Each conversion starts from a new empty ItemData, which the populator fills with type, pool,
     * id and attributes.
     */
    @Override
    protected ItemData createTarget() {
        return new ItemData();
    }
}
