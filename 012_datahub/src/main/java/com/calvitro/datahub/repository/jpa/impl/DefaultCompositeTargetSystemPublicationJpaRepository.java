/*
 * Gives paged, filtered listing and id lookup of composite target system publications through a
 * Spring Data repository queried with Querydsl predicates from
 * CompositeTargetSystemPublicationPredicates. Results are returned as the domain interfaces
 * through raw casts.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.filter.TargetSystemPublicationFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.CompositeTargetSystemPublicationRepository;
import com.calvitro.datahub.repository.jpa.predicates.CompositeTargetSystemPublicationPredicates;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.runtime.domain.jpa.entities.CompositeTargetSystemPublicationEntity;
import com.calvitro.datahub.runtime.domain.jpa.repositories.CompositeTargetSystemPublicationJpaRepository;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

/**
 * Default implementation of the {@link CompositeTargetSystemPublicationRepository}
 */
public class DefaultCompositeTargetSystemPublicationJpaRepository
		extends AbstractGenericJpaRepository<CompositeTargetSystemPublication, CompositeTargetSystemPublicationEntity>
		implements CompositeTargetSystemPublicationRepository
{

	/**
	 * Spring Data repository for all queries here; getRepository also exposes it to the base
	 * class.
	 */
	private CompositeTargetSystemPublicationJpaRepository publicationJpaRepository;

	@Override
	public YJpaRepository<CompositeTargetSystemPublicationEntity> getRepository()
	{
		return (YJpaRepository) this.publicationJpaRepository;
	}

	@Override
	public Class<CompositeTargetSystemPublicationEntity> getEntityClass()
	{
		return CompositeTargetSystemPublicationEntity.class;
	}

	/**
	 * Both arguments must be non-null, or Preconditions throws IllegalArgumentException before any
	 * query runs.
	 */
	@Override
	public DataHubPage<TargetSystemPublication> findAll(final DataHubPageable dataHubPageable,
			final TargetSystemPublicationFilter publicationFilters)
	{
		Preconditions.checkArgument(dataHubPageable != null);
		Preconditions.checkArgument(publicationFilters != null);
		// Results are always ordered by endTime, newest first; the caller's pageable supplies only
		// the page number and the page size.
		final PageRequest request = new PageRequest(dataHubPageable.getPageNumber(), dataHubPageable.getPageSize(),
				new Sort(Sort.Direction.DESC, "endTime"));

		// The raw cast works because each publication entity is returned as a
		// CompositeTargetSystemPublication by findOne, so it is also a TargetSystemPublication.
		final Page<TargetSystemPublication> page = (Page) this.publicationJpaRepository
				.findAll(CompositeTargetSystemPublicationPredicates.filteredBy(publicationFilters), request);

		// The first argument is the requested page size. For example, the last page of
		// 25 results at page size 10 reports 10.
		return new DefaultDataHubPage<>(page.getSize(), page.getNumber(), page.getTotalElements(),
				page.getContent());
	}

	/**
	 * Finds the publication through the hasId predicate rather than by primary key.
	 */
	@Override
	public CompositeTargetSystemPublication findOne(final Long id)
	{
		final CompositeTargetSystemPublication targetSystemPublication = this.publicationJpaRepository
				.findOne(CompositeTargetSystemPublicationPredicates.hasId(id));
		return targetSystemPublication;
	}

	@Required
	public void setPublicationJpaRepository(final CompositeTargetSystemPublicationJpaRepository publicationJpaRepository)
	{
		this.publicationJpaRepository = publicationJpaRepository;
	}
}
