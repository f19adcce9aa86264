/*
 * Copies raw item metadata's item type and description into the item type DTO, rejecting null
 * arguments with IllegalArgumentException.
 */
package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.dto.metadata.RawItemTypeData;

/**
 * Populates {@link RawItemTypeData} from the {@link RawItemMetadata}.
 */
class RawItemTypeModelToDataPopulator extends AbstractPopulator<RawItemMetadata, RawItemTypeData> {

    @Override
    public void populate(final RawItemMetadata source, final RawItemTypeData target) throws ConversionException,
            IllegalArgumentException {

        Preconditions.checkArgument(source != null, "Managed Object Type cannot be null");
        Preconditions.checkArgument(target != null, "Item Type Data cannot be null");

        target.setName(source.getItemType());
        target.setDescription(source.getDescription());
    }
}
