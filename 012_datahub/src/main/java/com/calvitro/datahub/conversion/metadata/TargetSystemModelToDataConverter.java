/*
 * Converts a TargetSystem model into a TargetSystemData DTO by extending
 * AbstractPopulatingConverter. Its only addition is the target factory.
 */
package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetSystemData;

/**
 * Converts {@code TargetSystem}  instance into {@code TargetSystemData}.
 */
public class TargetSystemModelToDataConverter extends AbstractPopulatingConverter<TargetSystem, TargetSystemData> {

	@Override
	protected TargetSystemData createTarget() {
		// Returns a new DTO on every call, so no result object is shared between conversions.
		return new TargetSystemData();
	}

}
