/*
 * Converts a TargetItemMetadata model into a TargetItemTypeData DTO by extending
 * AbstractPopulatingConverter. Its only addition is the target factory.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;

/**
 * Converts {@code TargetItemMetadata} into a VO {@code TargetItemTypeData} instance.
 */
public class TargetItemTypeModelToDataConverter extends AbstractPopulatingConverter<TargetItemMetadata, TargetItemTypeData> {

	@Override
	protected TargetItemTypeData createTarget() {
		// Returns a fresh DTO on every call, so no result object is shared between conversions.
		return new TargetItemTypeData();
	}

}
