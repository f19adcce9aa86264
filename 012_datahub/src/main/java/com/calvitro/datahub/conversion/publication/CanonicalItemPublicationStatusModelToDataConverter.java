/*
 * Supplies the empty CanonicalItemPublicationStatusData target for the inherited populating
 * converter; this class copies no fields itself.
 */
package com.calvitro.datahub.conversion.publication;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.publication.CanonicalItemPublicationStatusData;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;

/**
 * Converts CanonicalItemPublicationStatus <code>model</code> to CanonicalItemPublicationStatusData <code>dto</code>
 */
public class CanonicalItemPublicationStatusModelToDataConverter
		extends AbstractPopulatingConverter<CanonicalItemPublicationStatus, CanonicalItemPublicationStatusData> {

	/**
	 * Returns a new, empty DTO on every call.
	 */
	@Override
	protected CanonicalItemPublicationStatusData createTarget() {
		return new CanonicalItemPublicationStatusData();
	}
}
