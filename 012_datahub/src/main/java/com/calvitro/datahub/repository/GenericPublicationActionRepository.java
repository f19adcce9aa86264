package com.calvitro.datahub.repository;

import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;

/**
 * A generic Publication Action repository providing methods specific to {@link
 * com.calvitro.datahub.runtime.domain.PublicationAction}
 * @param <T> some class extending {@link PublicationAction}
 */
public interface GenericPublicationActionRepository<T extends PublicationAction> extends DataHubPoolActionRepository<T>
{
	/**
	 * Finds a page of {@link com.calvitro.datahub.runtime.domain.PublicationAction}s by status ordered by identifier ascending.
	 *
	 * @param pageable
	 *           the pagination criteria.
	 * @param statuses
	 *           the publication action statuses.
	 * @return the page of {@code PublicationAction}s.
	 */
	DataHubPage<T> findByStatusOrderedByIdAsc(final DataHubPageable pageable, final PublicationActionStatusType... statuses);

	/**
	 * Finds a page of the {@code T extends PublicationAction} actions for the given {@link DataHubPool}.
	 *
	 * @param pageable the pagination criteria
	 * @param pool the pool for which the {@code T extends PublicationAction} will be returned
	 * @return the page of {@code T extends PublicationAction} actions for the given {@link DataHubPool}
	 */
	DataHubPage<T> findAllTypesByPool(final DataHubPageable pageable, final DataHubPool pool);
}
