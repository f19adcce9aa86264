/*
 * Produces RawAttributeData from a raw attribute model definition: this class supplies the empty
 * target, and the inherited populating converter fills it.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.dto.metadata.RawAttributeData;

/**
 * Simple converter for obtaining instance of {@link RawAttributeData} from {@link RawAttributeModelDefinition}
 */
public class RawAttributeModelToDataConverter extends AbstractPopulatingConverter<RawAttributeModelDefinition, RawAttributeData> {

    @Override
    protected RawAttributeData createTarget() {
        return new RawAttributeData();
    }
}
