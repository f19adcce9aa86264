package com.calvitro.datahub.conversion.publication;

import static com.google.common.base.Preconditions.checkArgument;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.repository.DataHubPublicationErrorRepository;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import org.springframework.beans.factory.annotation.Required;

/**
 * A class used to create a new persisted entity of DataHubPublicationError. Gives the storage capacity.
 */
public class PublicationErrorDataToModelConverter {
	private DataHubPublicationErrorRepository dataHubPublicationErrorRepository;

	/**
	 * Convert ErrorData to DataHubPublicationError.
	 *
	 * @param publicationErrorData errorData to be converted to DataHubPublicationError
	 * @param publication          target system publication
	 * @return persisted instance of DataHubPublicationError
	 */
	public DataHubPublicationError convert(final ErrorData publicationErrorData, final TargetSystemPublication publication) {
		// The error code and message are mandatory. The publication is not checked and is stored
		// as given, even if null.
		checkArgument(publicationErrorData != null);
		checkArgument(publicationErrorData.getCode() != null, "Error Code must be provided");
		checkArgument(publicationErrorData.getMessage() != null, "Error message must be provided");

		final DataHubPublicationError publicationError = dataHubPublicationErrorRepository.createNew();
		publicationError.setCode(publicationErrorData.getCode());
		publicationError.setMessage(publicationErrorData.getMessage());
		publicationError.setTargetSystemPublication(publication);

		// The instance returned by the repository is what callers get, not the one built above.
		return dataHubPublicationErrorRepository.save(publicationError);
	}

	/**
	 * @param dataHubPublicationErrorRepository dataHubPublicationErrorRepository
	 */
	@Required
	public void setDataHubPublicationErrorRepository(final DataHubPublicationErrorRepository dataHubPublicationErrorRepository) {
		this.dataHubPublicationErrorRepository = dataHubPublicationErrorRepository;
	}

}
