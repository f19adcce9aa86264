package com.calvitro.datahub.repository;

import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

/**
 * Repository for the {@link DataHubPublicationError} class.
 */
public interface DataHubPublicationErrorRepository extends GenericRepository<DataHubPublicationError>
{
	/**
	 * Find pageable {@link com.calvitro.datahub.runtime.domain.DataHubPublicationError}s for a specified publication.
	 * @param publicationId the publication's id
	 * @param dataHubPageable the pagination criteria
	 * @return a pageable {@link com.calvitro.datahub.runtime.domain.DataHubPublicationError}'s
	 */
	DataHubPage<DataHubPublicationError> findPublicationErrors(final long publicationId, final DataHubPageable dataHubPageable);

	/**
	 * Deletes {@link com.calvitro.datahub.runtime.domain.DataHubPublicationError} models for the given {@code publication}.
	 *
	 * @param publication the publication
	 * @return the number of deleted entities
	 */
	int delete(TargetSystemPublication publication);
}
