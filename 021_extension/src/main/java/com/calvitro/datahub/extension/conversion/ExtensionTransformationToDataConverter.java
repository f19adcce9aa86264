package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.extension.CanonicalItems;
import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;

/**
 * Creates the base level target of a transformation conversion. A populator is required for population.
 */
public class ExtensionTransformationToDataConverter extends
        AbstractPopulatingConverter<CanonicalItems.Item.Attributes.Attribute.Transformations.Transformation, CanonicalTransformationData> {

    /**
     * Only creates the empty target; ExtensionTransformationToDataPopulator fills its fields.
     * Unlike the other converters, this method is public.
     */
    @Override
    public CanonicalTransformationData createTarget() {
        return new CanonicalTransformationData();
    }
}
