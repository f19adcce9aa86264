/*
 * Supplies an empty ErrorData as the target that the inherited populating converter fills for each
 * publication error entity.
 */
package com.calvitro.datahub.conversion.publication;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;

/**
 * A converter for the {@link DataHubPublicationError}
 */
public class PublicationErrorModelToDataConverter extends AbstractPopulatingConverter<DataHubPublicationError, ErrorData> {

	@Override
	protected ErrorData createTarget() {
		return new ErrorData();
	}

}
