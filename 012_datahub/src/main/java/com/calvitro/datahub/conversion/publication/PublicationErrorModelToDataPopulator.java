/*
 * Copies a publication error entity's code and message into an ErrorData. When the error is tied
 * to a canonical item publication status, it also copies that canonical item's id, integration key
 * and type.
 */
package com.calvitro.datahub.conversion.publication;

import static com.google.common.base.Preconditions.checkArgument;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;

/**
 * A populator for converting from {@link DataHubPublicationError} to {@link ErrorData}
 */
public class PublicationErrorModelToDataPopulator extends AbstractPopulator<DataHubPublicationError, ErrorData> {

	@Override
	public void populate(final DataHubPublicationError exportExecutionError, final ErrorData errorData)
			throws ConversionException, IllegalArgumentException {
		checkArgument(exportExecutionError != null, "Source DataHubPublicationErrorRepository cannot be null");
		checkArgument(errorData != null, "Target PublicationErrorData cannot be null");

		errorData.setCode(exportExecutionError.getCode());
		errorData.setMessage(exportExecutionError.getMessage());
		// Errors with no item status leave the three item fields unset. When a status is present,
		// its canonical item must be non-null.
		if (exportExecutionError.getCanonicalItemPublicationStatus() != null) {
			errorData.setCanonicalItemId(
					exportExecutionError.getCanonicalItemPublicationStatus().getCanonicalItem().getCanonicalItemId());
			errorData.setIntegrationKey(
					exportExecutionError.getCanonicalItemPublicationStatus().getCanonicalItem().getIntegrationKey());
			errorData.setItemType(exportExecutionError.getCanonicalItemPublicationStatus().getCanonicalItem().getItemType());
		}
	}
}
