package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.dto.metadata.RawItemTypeData;

/**
 * Simple converter for obtaining instance of {@link RawItemTypeData} from {@link RawItemMetadata}
 */
public class RawItemTypeModelToDataConverter extends AbstractPopulatingConverter<RawItemMetadata, RawItemTypeData> {

    /**
     * Returns a new, empty instance on every call so no two results share state.
     */
    @Override
    protected RawItemTypeData createTarget() {
        return new RawItemTypeData();
    }
}
