/*
 * Produces CanonicalTransformationData from a canonical attribute definition: this class supplies
 * the empty target, and the inherited populating converter fills it.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;

/**
 * Simple converter for obtaining instance of {@link CanonicalTransformationData} from {@link CanonicalAttributeDefinition}
 */
public class CanonicalTransformationModelToDataConverter extends AbstractPopulatingConverter<CanonicalAttributeDefinition, CanonicalTransformationData> {

    @Override
    public CanonicalTransformationData createTarget() {
        return new CanonicalTransformationData();
    }
}
