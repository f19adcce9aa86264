/*
 * Reads pages of publication action entities that belong to one pool, highest ids first, and
 * repackages the Spring Data page as a DataHubPage. The pool filter comes from poolEqualsTo, a
 * Querydsl predicate on the pool name, which findAllTypesByPool passes with the paging request to
 * the repository returned by getRepository().
 */
package com.calvitro.datahub.repository;

import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.repository.jpa.impl.AbstractDataHubPoolActionJpaRepository;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationActionEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QPublicationActionEntity;
import com.mysema.query.types.expr.BooleanExpression;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * A JPA-specific implementation of {@link GenericPublicationActionRepository}.
 *
 * @param <T>
 *           some class extending {@link com.calvitro.datahub.runtime.domain.PublicationAction}
 * @param <V>
 *           some class extending {@link PublicationActionEntity}
 */
public abstract class AbstractPublicationActionJpaRepository<T extends PublicationAction, V extends PublicationActionEntity>
		extends AbstractDataHubPoolActionJpaRepository<T, V> implements GenericPublicationActionRepository<T>
{
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public DataHubPage<T> findAllTypesByPool(final DataHubPageable pageable, final DataHubPool pool)
	{
		// Descending id gives every page the same ordering, with the highest id first.
		final Sort sort = new Sort(Sort.Direction.DESC, "id");
		// Page number and size pass through unchanged, and PageRequest counts pages from zero, so
		// page 2 with size 20 skips 40 rows.
		final Pageable jpaPageable = new PageRequest(pageable.getPageNumber(), pageable.getPageSize(), sort);
		final Page<V> page = getRepository().findAll(poolEqualsTo(pool), jpaPageable);

		// raw cast: the page content of entities V is exposed through the domain type T
		return (DataHubPage) new DefaultDataHubPage(page.getSize(), page.getNumber(), page.getTotalElements(), page.getContent());
	}

	public BooleanExpression poolEqualsTo(final DataHubPool pool)
	{
		// Matches on the name reached through the entity's pool association, so pools are compared
		// by name only.
		return QPublicationActionEntity.publicationActionEntity.pool.poolName.eq(pool.getPoolName());
	}
}
