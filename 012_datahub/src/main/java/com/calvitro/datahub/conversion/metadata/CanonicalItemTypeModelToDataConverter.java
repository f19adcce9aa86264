/*
 * Produces CanonicalItemTypeData from canonical item metadata: this class supplies the empty
 * target, and the inherited populating converter fills it.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;

/**
 * Simple converter for obtaining instance of {@link CanonicalItemTypeData} from {@link CanonicalItemMetadata}
 */
public class CanonicalItemTypeModelToDataConverter extends AbstractPopulatingConverter<CanonicalItemMetadata, CanonicalItemTypeData> {

    @Override
    protected CanonicalItemTypeData createTarget() {
        return new CanonicalItemTypeData();
    }
}
