/*
 * Finds publication actions by status one page at a time, together with their target system
 * publications, and looks single actions up by id. The paged query is built with Querydsl on the
 * EntityManager supplied by the base class, while findOne goes through the base class's
 * repository.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.repository.AbstractPublicationActionJpaRepository;
import com.calvitro.datahub.repository.PublicationActionRepository;
import com.calvitro.datahub.repository.jpa.predicates.PublicationActionPredicates;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationActionEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QPublicationActionEntity;
import com.mysema.query.jpa.impl.JPAQuery;

import java.util.ArrayList;
import java.util.List;

public class DefaultPublicationActionJpaRepository extends
		AbstractPublicationActionJpaRepository<PublicationAction, PublicationActionEntity> implements
		PublicationActionRepository
{
	/**
	 * The left join fetch loads each action's target system publications in the same query. Offset
	 * and limit come straight from the caller's pageable, and rows are ordered by id ascending.
	 * The page is built without a total count, since no count query is run.
	 */
	@Override
	public DataHubPage<PublicationAction> findByStatusOrderedByIdAsc(final DataHubPageable pageable,
			final PublicationActionStatusType... statusTypes)
	{
		final QPublicationActionEntity entity = QPublicationActionEntity.publicationActionEntity;

		final JPAQuery query = new JPAQuery(entityManager()).from(entity)
				.leftJoin(entity.targetSystemPublicationEntities).fetch()
				.where(PublicationActionPredicates.hasStatuses(statusTypes)).orderBy(entity.id.asc())
				.offset(pageable.getOffset()).limit(pageable.getPageSize());
		final List<PublicationActionEntity> actions = query.list(entity);

		return new DefaultDataHubPage(pageable.getPageSize(), pageable.getPageNumber(), new ArrayList(actions));
	}

	@Override
	public PublicationAction findOne(final Long id)
	{
		// Matches by an id predicate through the repository supplied by the base class.
		return getRepository().findOne(QPublicationActionEntity.publicationActionEntity.id.eq(id));
	}

	@Override
	public Class<PublicationActionEntity> getEntityClass()
	{
		return PublicationActionEntity.class;
	}

}
