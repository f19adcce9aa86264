/*
 * Produces CanonicalAttributeData from a canonical attribute model definition: this class only
 * supplies the empty target, and the inherited populating converter fills it.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;

/**
 * Simple converter for obtaining instance of {@link CanonicalAttributeData} from {@link CanonicalAttributeModelDefinition}
 */
public class CanonicalAttributeModelToDataConverter extends AbstractPopulatingConverter<CanonicalAttributeModelDefinition, CanonicalAttributeData> {

    @Override
    protected CanonicalAttributeData createTarget() {
        return new CanonicalAttributeData();
    }
}
