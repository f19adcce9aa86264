/*
 * Supplies the empty TargetSystemData that the inherited populating converter fills; population
 * happens elsewhere.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.extension.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetSystemData;

/**
 * Converts and populates an extension target system to {@link TargetSystemData}
 */
public class ExtensionTargetSystemToTargetItemTypeDataConverter
		extends AbstractPopulatingConverter<TargetSystem, TargetSystemData>
{
	@Override
	protected TargetSystemData createTarget()
	{
		// Each call returns a new instance.
		return new TargetSystemData();
	}
}
