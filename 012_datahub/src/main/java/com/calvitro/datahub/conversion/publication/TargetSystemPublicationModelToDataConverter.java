/*
 * Supplies an empty TargetSystemPublicationData as the target that the inherited populating
 * converter fills for a target system publication entity.
 */
package com.calvitro.datahub.conversion.publication;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

/**
 * Converts TargetSystemPublication <code>model</code> to TargetSystemPublicationData <code>dto</code>
 */
public class TargetSystemPublicationModelToDataConverter
		extends AbstractPopulatingConverter<TargetSystemPublication, TargetSystemPublicationData> {

	@Override
	protected TargetSystemPublicationData createTarget() {
		return new TargetSystemPublicationData();
	}
}
