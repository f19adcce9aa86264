/*
 * Queries and updates data loading actions, and checks whether an action still has pending raw
 * items. Status-filtered reads all pass through createWhereClause and the injected Spring Data
 * repository, ordered by newest end time. The pending-item checks and the bulk failure update
 * build Querydsl queries directly on the container-managed EntityManager. The repository must be
 * injected through its @Required setter before any read.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.domain.jpa.entities.QManagedRawItemEntity;
import com.calvitro.datahub.filter.DataLoadingFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.DataLoadingActionRepository;
import com.calvitro.datahub.repository.jpa.predicates.DataLoadingActionPredicates;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataLoadingActionEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QDataLoadingActionEntity;
import com.calvitro.datahub.runtime.domain.jpa.repositories.DataLoadingActionJpaRepository;
import com.mysema.query.BooleanBuilder;
import com.mysema.query.jpa.JPQLQuery;
import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.jpa.impl.JPAUpdateClause;
import com.mysema.query.types.Order;
import com.mysema.query.types.OrderSpecifier;
import com.mysema.query.types.Predicate;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class DefaultDataLoadingActionJpaRepository extends
		AbstractGenericJpaRepository<DataLoadingAction, DataLoadingActionEntity> implements DataLoadingActionRepository
{

	/**
	 * Used directly for the raw-item existence queries and the bulk status update.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	private DataLoadingActionJpaRepository repository;

	@Override
	public YJpaRepository<DataLoadingActionEntity> getRepository()
	{
		return repository;
	}

	@Required
	public void setRepository(final DataLoadingActionJpaRepository repository)
	{
		this.repository = repository;
	}

	@Override
	public Class<DataLoadingActionEntity> getEntityClass()
	{
		return DataLoadingActionEntity.class;
	}


	/**
	 * With no statuses the where clause adds no status condition, so all actions are returned.
	 * Either way they come back newest end time first and are copied into a list by the base
	 * class's toList.
	 */
	@Override
	public List<DataLoadingAction> findByStatus(final DataLoadingActionStatusType... statuses)
	{
		final Iterable<DataLoadingActionEntity> actions = repository.findAll(createWhereClause(statuses), new OrderSpecifier(
				Order.DESC, QDataLoadingActionEntity.dataLoadingActionEntity.endTime));
		return toList(actions);
	}

	/**
	 * Zero-based paging over the end-time ordering, so page 1 with size 25 covers rows 25 to 49.
	 */
	@Override
	public DataHubPage<DataLoadingAction> findAll(final DataHubPageable pageable, final DataLoadingFilter filter)
	{
		final Sort sort = new Sort(Sort.Direction.DESC, "endTime");
		final Pageable jpaPageable = new PageRequest(pageable.getPageNumber(), pageable.getPageSize(), sort);

		// Only the statuses of the filter are applied.
		final Page page = repository.findAll(createWhereClause(filter.getStatuses()), jpaPageable);

		return new DefaultDataHubPage(page.getSize(), page.getNumber(), page.getTotalElements(), page.getContent());
	}

	/**
	 * Yields either a single status IN condition, or null when statusTypes is null or empty, so no
	 * status restriction is passed on.
	 */
	private Predicate createWhereClause(final DataLoadingActionStatusType[] statusTypes)
	{
		BooleanBuilder expression = new BooleanBuilder();

		if ((statusTypes != null) && (statusTypes.length > 0))
		{
			expression = expression.and(QDataLoadingActionEntity.dataLoadingActionEntity.status.in(statusTypes));
		}

		return expression.getValue();
	}

	@Override
	public DataLoadingActionEntity findOne(final Long id)
	{
		return repository.findOne(QDataLoadingActionEntity.dataLoadingActionEntity.id.eq(id));
	}

	/**
	 * True when at least one raw item loaded by this action is still PENDING; exists answers the
	 * question without loading the items. The action must be a DataLoadingActionEntity for the
	 * cast to succeed.
	 */
	@Override
	public boolean hasPendingRawItems(final DataLoadingAction dataLoadingAction)
	{
		final QManagedRawItemEntity qManagedRawItemEntity = QManagedRawItemEntity.managedRawItemEntity;

		final JPQLQuery query = new JPAQuery(entityManager);
		return query.from(qManagedRawItemEntity)
				.where(qManagedRawItemEntity.dataLoadingAction.eq((DataLoadingActionEntity) dataLoadingAction).and(qManagedRawItemEntity.status.eq(RawItemStatusType.PENDING))).exists();
	}

	/**
	 * Same check, narrowed to raw items in the given pool, which must be a DataHubPoolEntity. An
	 * action whose pending items all sit in other pools yields false.
	 */
	@Override
	public boolean hasPendingRawItemsInPool(final DataLoadingAction dataLoadingAction, final DataHubPool pool)
	{
		final QManagedRawItemEntity qManagedRawItemEntity = QManagedRawItemEntity.managedRawItemEntity;

		final JPQLQuery query = new JPAQuery(entityManager);
		return query
				.from(qManagedRawItemEntity)
				.where(qManagedRawItemEntity.dataLoadingAction.eq((DataLoadingActionEntity) dataLoadingAction).and(
						qManagedRawItemEntity.status.eq(RawItemStatusType.PENDING)).and(
						qManagedRawItemEntity.dataPool.eq((DataHubPoolEntity) pool))).exists();
	}

	/**
	 * Moves every action still IN_PROGRESS to FAILURE in one bulk JPQL update and returns how many
	 * rows changed. Only the status column is set, so end times are left as they were. Entities
	 * already loaded in the persistence context keep their old status. JPA requires an active
	 * transaction for the update to execute.
	 */
	@Override
	public long failAllInProgressStatus()
	{
		final QDataLoadingActionEntity qDataLoadingActionEntity = QDataLoadingActionEntity.dataLoadingActionEntity;
		final JPAUpdateClause updateClause = new JPAUpdateClause(entityManager, qDataLoadingActionEntity);
		updateClause.set(qDataLoadingActionEntity.status, DataLoadingActionStatusType.FAILURE).where(
				DataLoadingActionPredicates.forStatus(DataLoadingActionStatusType.IN_PROGRESS));
		return updateClause.execute();
	}

}
