/*
 * Reads publication retry actions from JPA storage through QueryDSL expressions, on top of the
 * shared publication-action repository base class. Lookup by id goes through the wrapped
 * repository returned by getRepository. The status query instead builds its own JPAQuery on the
 * entity manager, fetching each action's target system publications in the same query and cutting
 * the result down to the requested page. The pool filter compares pool names and is returned as a
 * QueryDSL expression for other code to apply.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.repository.AbstractPublicationActionJpaRepository;
import com.calvitro.datahub.repository.PublicationRetryActionRepository;
import com.calvitro.datahub.repository.jpa.predicates.PublicationRetryActionPredicates;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationRetryAction;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationRetryActionEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QPublicationRetryActionEntity;
import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of the {@link PublicationRetryActionRepository}.
 */
public class DefaultPublicationRetryActionJpaRepository extends AbstractPublicationActionJpaRepository<PublicationRetryAction, PublicationRetryActionEntity> implements
        PublicationRetryActionRepository
{

    @Override
    public PublicationRetryActionEntity findOne(final Long id)
    {
        // Matches on id equality and returns whatever the wrapped repository's predicate lookup
        // yields for that id.
        return getRepository()
                .findOne(QPublicationRetryActionEntity.publicationRetryActionEntity.id.eq(id));
    }

    @Override
    public DataHubPage<PublicationRetryAction> findByStatusOrderedByIdAsc(final DataHubPageable pageable,
            final PublicationActionStatusType... statusTypes)
    {
        final QPublicationRetryActionEntity qPublicationRetryAction = QPublicationRetryActionEntity.publicationRetryActionEntity;
        // The left fetch join loads target system publications together with each action, and
        // keeps actions that have none. Ordering by ascending id keeps the slices consistent
        // between calls. For example, with a page size of 20 and an offset of 40, the query
        // returns rows 41 to 60 of the ordered result.
        final JPAQuery query = new JPAQuery(this.entityManager())
                .from(qPublicationRetryAction)
                .leftJoin(qPublicationRetryAction.targetSystemPublicationEntities)
                .fetch()
                .where(PublicationRetryActionPredicates.hasStatuses(statusTypes))
                .orderBy(qPublicationRetryAction.id.asc())
                .offset(pageable.getOffset())
                .limit(pageable.getPageSize());


        final List<PublicationRetryActionEntity> actions = query.list(qPublicationRetryAction);
        // The page is built from the requested size and number and a copy of this slice. No total
        // count is queried here.
        final DataHubPage<PublicationRetryAction> page = new DefaultDataHubPage<>(pageable.getPageSize(),
                pageable.getPageNumber(), new ArrayList<>(actions));
        return page;
    }

    @Override
    public Class<PublicationRetryActionEntity> getEntityClass()
    {
        return PublicationRetryActionEntity.class;
    }

    @Override
    public BooleanExpression poolEqualsTo(final DataHubPool pool)
    {
        // Matches on pool name, so any DataHubPool object carrying the same name selects the same
        // actions. A null pool fails on getPoolName.
        return QPublicationRetryActionEntity.publicationRetryActionEntity.pool.poolName.eq(pool.getPoolName());
    }

}
