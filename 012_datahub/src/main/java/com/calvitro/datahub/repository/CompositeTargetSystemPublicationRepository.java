package com.calvitro.datahub.repository;

import com.calvitro.datahub.filter.TargetSystemPublicationFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

/**
 * Repository for the {@link CompositeTargetSystemPublication} class.
 */
public interface CompositeTargetSystemPublicationRepository extends GenericRepository<CompositeTargetSystemPublication>
{
	/**
	 * Finds collection of {@link TargetSystemPublication} according to provided pagination with the filter criteria.
	 *
	 * @param pageable the pagination criteria
	 * @param filter the filter criteria
	 *
	 * @return the collection of {@link TargetSystemPublication}
	 */
	DataHubPage<TargetSystemPublication> findAll(final DataHubPageable pageable, final TargetSystemPublicationFilter filter);
}
