/*
 * Copies a raw attribute definition's name, secured flag and, when linked, its item type into the
 * DTO.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.dto.metadata.RawAttributeData;

/**
 * Populates {@link RawAttributeData} from the {@link RawAttributeModelDefinition}.
 */
class RawAttributeModelToDataPopulator extends AbstractPopulator<RawAttributeModelDefinition, RawAttributeData> {

    @Override
    public void populate(final RawAttributeModelDefinition source, final RawAttributeData target) throws ConversionException, IllegalArgumentException {

        target.setName(source.getAttributeName());
        target.setIsSecured(source.isSecured());
        // Without linked metadata the item type is not written, so the target keeps whatever it
        // held.
        if (source.getRawItemMetadata() != null) {
            target.setItemType(source.getRawItemMetadata().getItemType());
        }
    }
}
