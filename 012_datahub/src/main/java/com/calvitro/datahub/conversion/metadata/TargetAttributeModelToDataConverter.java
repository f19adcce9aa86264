/*
 * Converts a TargetAttributeDefinition model into a TargetAttributeData DTO by extending
 * AbstractPopulatingConverter. Its only addition is the target factory.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;

/**
 * Converts {@code TargetAttributeDefinition}  instance into {@code TargetAttributeData}.
 */
public class TargetAttributeModelToDataConverter extends AbstractPopulatingConverter<TargetAttributeDefinition, TargetAttributeData> {

	@Override
	protected TargetAttributeData createTarget() {
		// Returns a new instance on every call, so no result object is shared between conversions.
		return new TargetAttributeData();
	}

}
