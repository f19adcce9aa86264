/*
 * Stores and queries raw items through JPA, turning ManagedRawItemEntity rows into RawItem domain
 * objects and back with the injected converter. Single-item reads and saves go through the Spring
 * Data repository. Filtered lookups and existence checks build Querydsl predicates on the shared
 * EntityManager. Bulk status changes and deletes run as UPDATE or DELETE statements that never
 * load the entities. Pool and action arguments are cast to their JPA entity classes, so callers
 * must pass those implementations or get a ClassCastException.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.collect.Lists;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.domain.jpa.entities.ManagedRawItemEntity;
import com.calvitro.datahub.domain.jpa.entities.QManagedRawItemEntity;
import com.calvitro.datahub.domain.jpa.repositories.ManagedRawItemJpaRepository;
import com.calvitro.datahub.filter.RawItemFilter;
import com.calvitro.datahub.model.EntityAwareRawItemHelper;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.repository.RawItemRepository;
import com.calvitro.datahub.repository.converter.RawItemConverter;
import com.calvitro.datahub.repository.jpa.predicates.DataLoadingActionPredicates;
import com.calvitro.datahub.repository.jpa.predicates.RawItemPredicates;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataLoadingActionEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QDataLoadingActionEntity;
import com.calvitro.datahub.validation.ValidationException;
import com.mysema.query.jpa.JPASubQuery;
import com.mysema.query.jpa.JPQLQuery;
import com.mysema.query.jpa.impl.JPADeleteClause;
import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.jpa.impl.JPAUpdateClause;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * A Spring-Data-JPA implementation of {@link RawItemRepository}
 */
public class DefaultRawItemJpaRepository implements RawItemRepository
{
	/**
	 * Container-injected shared EntityManager used by every Querydsl query and bulk clause here.
	 */
	@PersistenceContext
	private EntityManager entityManager;
	private ManagedRawItemJpaRepository repository;
	private RawItemConverter rawItemConverter;
	private EntityAwareRawItemHelper rawItemHelper;

	/**
	 * Largest number of ids put in one IN clause by updateRawItemListStatus; Guava's
	 * Lists.partition rejects a size below 1 with IllegalArgumentException.
	 */
	protected int maxUpdateBatchSize;

	private PlatformTransactionManager transactionManager;

	@Override
	public RawItem createNew(final String rawItemType, final DataHubPool pool)
	{
		return createNew(rawItemType, pool, null);
	}

	/**
	 * Builds an unsaved item in PENDING status; nothing is persisted until save is called, and a
	 * null action leaves the item without a loading action.
	 */
	@Override
	public RawItem createNew(final String rawItemType, final DataHubPool pool, final DataLoadingAction dataLoadingActionEntity)
	{
		final RawItem item = RawItem.instantiate(rawItemType);
		item.setStatus(RawItemStatusType.PENDING);
		item.setDataPool(pool);
		item.setDataLoadingAction(dataLoadingActionEntity);
		return item;
	}

	/**
	 * Returns null rather than throwing when no row has the id.
	 */
	@Override
	public RawItem findRawItem(final long id)
	{
		final ManagedRawItemEntity raw = findOneById(id);
		if (raw == null)
		{
			return null;
		}
		return rawItemConverter.toRawItem(raw);
	}

	private ManagedRawItemEntity findOneById(final Long id)
	{
		assert id != null;
		return repository.findOne(RawItemPredicates.hasId(id));
	}

	/**
	 * Keyset paging: rows come back in ascending id order, only ids above lastProcessedRawItemId,
	 * at most limit of them, so a caller loops by passing the last id it received. For example,
	 * with limit 100 and last id 250 the call returns up to 100 items with ids from 251 upward. An
	 * empty Optional uses 0 as the floor, and an empty action Optional drops the action filter.
	 */
	@Override
	public List<RawItem> findRawItemsInPool(final String rawItemType, final DataHubPool pool, final int limit,
			final Optional<DataLoadingAction> dataLoadingAction, final Optional<Long> lastProcessedRawItemId,
			final RawItemStatusType... statuses)
	{
		assert pool != null;
		assert rawItemType != null;

		BooleanExpression expr = buildFindRawItemsInPoolExpression(rawItemType, (DataHubPoolEntity) pool,
				(DataLoadingActionEntity) dataLoadingAction.orElse(null), statuses);
		expr = expr.and(RawItemPredicates.idGreaterThan(lastProcessedRawItemId.orElse(0L)));

		final QManagedRawItemEntity rawItemEntity = QManagedRawItemEntity.managedRawItemEntity;
		final JPQLQuery qry = new JPAQuery(entityManager).from(rawItemEntity).where(expr)
				.limit(limit).orderBy(rawItemEntity.id.asc());

		final List<ManagedRawItemEntity> rawItemEntities = qry.list(rawItemEntity);

		return convertQueryResults(rawItemEntities);
	}

	/**
	 * Offset paging: PageRequest numbers pages from zero and sorts by id descending, so page 0
	 * holds the highest ids. The total count is taken from the Page. The filter must not be null,
	 * but its action and statuses are optional.
	 */
	@Override
	public DataHubPage<RawItem> findRawItemsInPool(final String rawItemType, final DataHubPool pool,
			final DataHubPageable pageRequest, final RawItemFilter rawItemFilter)
	{
		final BooleanExpression expr = buildFindRawItemsInPoolExpression(rawItemType, (DataHubPoolEntity) pool,
				(DataLoadingActionEntity) rawItemFilter.getDataLoadingAction(), rawItemFilter.getStatuses());
		final Page<ManagedRawItemEntity> pageItems = repository.findAll(expr,
				new PageRequest(pageRequest.getPageNumber(), pageRequest.getPageSize(), RawItemPredicates.SORT_RAW_ITEM_ID_DESC));

		return new DefaultDataHubPage<>(pageRequest.getPageSize(), pageRequest.getPageNumber(), pageItems.getTotalElements(),
				convertQueryResults(pageItems));
	}

	/**
	 * Updates in batches of maxUpdateBatchSize ids: with 2500 items and a batch size of 1000,
	 * three UPDATE statements cover 1000, 1000 and 500 items. Items whose entity id is null are
	 * left out of the statement but still get the new status in memory. A null or empty list is
	 * returned untouched.
	 */
	@Override
	public List<RawItem> updateRawItemListStatus(final List<RawItem> items, final RawItemStatusType newStatus)
	{
		if (CollectionUtils.isNotEmpty(items))
		{
			final List<List<RawItem>> critAttributeValuesPartitions = Lists.partition(items, maxUpdateBatchSize);

			for (final List<RawItem> subList : critAttributeValuesPartitions)
			{
				final List<Long> critValues = subList.stream().map(rawItemHelper::getManagedRawItemEntity)
						.map(HybrisManagedObjectEntity::getId).filter(id -> id != null).collect(Collectors.toList());
				updateStatus(newStatus, critValues);
				// The bulk update writes straight to the database and does not touch objects
				// already in memory, so the items are set here to match.
				subList.stream().forEach(item -> item.setStatus(newStatus));
			}

		}
		return items;
	}

	/**
	 * Type and pool are always required. The action is added only when it is non-null, and the
	 * status IN filter only when at least one status is given, so an empty array means any status.
	 */
	private BooleanExpression buildFindRawItemsInPoolExpression(final String rawItemType, final DataHubPoolEntity pool,
			final DataLoadingActionEntity dataLoadingAction, final RawItemStatusType[] statuses)
	{
		BooleanExpression expr = RawItemPredicates.hasType(rawItemType);
		expr = expr.and(RawItemPredicates.inPool(pool));
		if (dataLoadingAction != null)
		{
			expr = expr.and(RawItemPredicates.hasAction(dataLoadingAction));
		}
		if (statuses != null && statuses.length > 0)
		{
			expr = expr.and(RawItemPredicates.hasStatuses(statuses));
		}
		return expr;
	}

	/**
	 * Updating the status of the raw items to the desired status
	 */
	private int updateStatus(final RawItemStatusType setAttributeValueType, final List<Long> Ids)
	{
		// An empty list returns 0 before any statement is built, so no IN with zero values is ever
		// sent.
		if (Ids.isEmpty())
		{
			return 0;
		}

		final CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
		final CriteriaUpdate<ManagedRawItemEntity> update = criteriaBuilder.createCriteriaUpdate(ManagedRawItemEntity.class);
		final Root<ManagedRawItemEntity> root = update.from(ManagedRawItemEntity.class);
		update.set(root.get("status"), setAttributeValueType);

		update.where(root.get("id").in(Ids));

		// Returns the number of rows changed; a JPA bulk update needs an active transaction, and
		// this method relies on the caller's.
		return entityManager.createQuery(update).executeUpdate();
	}

	/**
	 * Reloads the row, changes only its status, saves it and returns a new domain copy. If the
	 * item or status is null, the item has no id, or no row exists, the argument comes back
	 * unchanged and nothing is written.
	 */
	@Override
	public RawItem updateRawItemStatus(final RawItem item, final RawItemStatusType newStatus)
	{
		if (item != null && newStatus != null)
		{
			if (item.getId() != null)
			{
				final ManagedRawItemEntity managedRawItemEntity = findOneById(item.getId());
				if (managedRawItemEntity != null)
				{
					managedRawItemEntity.setStatus(newStatus);
					repository.save(managedRawItemEntity);
					return rawItemConverter.toRawItem(managedRawItemEntity);
				}
			}
		}
		return item;
	}

	/**
	 * The result is converted from the entity that save returns, so it is a different object from
	 * the argument and carries what was stored, such as an assigned id.
	 */
	@Override
	public RawItem save(final RawItem item) throws ValidationException
	{
		final ManagedRawItemEntity managedRawItemEntity = repository.save(rawItemConverter.toEntity(item));
		return rawItemConverter.toRawItem(managedRawItemEntity);
	}

	/**
	 * Uses an exists query instead of loading rows, and only items whose loading action is
	 * COMPLETE count.
	 */
	@Override
	public boolean poolHasItemsWithStatus(final DataHubPool pool, final RawItemStatusType... statuses)
	{
		final QManagedRawItemEntity qManagedRawItemEntity = QManagedRawItemEntity.managedRawItemEntity;
		final JPQLQuery query = new JPAQuery(entityManager);
		return query.from(qManagedRawItemEntity)
				.where(poolHasItemsWithStatus4CompletedAction((DataHubPoolEntity) pool, statuses)).exists();
	}

	@Override
	public boolean poolHasItemsForTypeWithStatus(final DataHubPool pool, final String rawItemType,
			final RawItemStatusType... statuses)
	{
		final QManagedRawItemEntity qManagedRawItemEntity = QManagedRawItemEntity.managedRawItemEntity;
		final JPQLQuery query = new JPAQuery(entityManager);
		return query.from(qManagedRawItemEntity).where(
				poolHasItemsWithStatus4CompletedAction((DataHubPoolEntity) pool, statuses).and(RawItemPredicates.hasType(rawItemType)))
				.exists();
	}

	private BooleanExpression poolHasItemsWithStatus4CompletedAction(final DataHubPoolEntity pool,
			final RawItemStatusType... statuses)
	{
		return RawItemPredicates.inPool(pool).and(RawItemPredicates.hasStatuses(statuses))
				.and(RawItemPredicates.actionIsInStatus(DataLoadingActionStatusType.COMPLETE));
	}

	/**
	 * Sets every raw item tied to a COMPLETE loading action back to PENDING in one UPDATE with a
	 * subquery over action ids, and returns the rows changed. Items with no action fail the IN
	 * test and keep their status.
	 */
	@Override
	public long resetRawItemsForCompleteDataLoadingAction()
	{
		final QManagedRawItemEntity qManagedRawItemEntity = QManagedRawItemEntity.managedRawItemEntity;
		final QDataLoadingActionEntity qDataLoadingActionEntity = QDataLoadingActionEntity.dataLoadingActionEntity;

		final JPASubQuery dataLoadingActionSubquery = new JPASubQuery().from(qDataLoadingActionEntity)
				.where(qDataLoadingActionEntity.status.eq(DataLoadingActionStatusType.COMPLETE));
		final JPAUpdateClause updateClause = new JPAUpdateClause(entityManager, qManagedRawItemEntity);
		updateClause.where(qManagedRawItemEntity.dataLoadingAction.id.in(dataLoadingActionSubquery.list(qDataLoadingActionEntity.id)));
		updateClause.set(qManagedRawItemEntity.status, RawItemStatusType.PENDING);
		return inTransaction(s -> updateClause.execute());
	}

	/**
	 * Removes in one DELETE all raw items whose loading action has the given status and returns
	 * the count removed.
	 */
	@Override
	public long deleteRawItemsByDataLoadingActionStatus(final DataLoadingActionStatusType dataLoadingActionStatus)
	{
		final QManagedRawItemEntity qManagedRawItemEntity = QManagedRawItemEntity.managedRawItemEntity;
		final QDataLoadingActionEntity qDataLoadingActionEntity = QDataLoadingActionEntity.dataLoadingActionEntity;

		final JPASubQuery dataLoadingActionSubquery = new JPASubQuery().from(qDataLoadingActionEntity)
				.where(DataLoadingActionPredicates.forStatus(dataLoadingActionStatus));
		final JPADeleteClause deleteClause = new JPADeleteClause(entityManager, qManagedRawItemEntity);
		deleteClause.where(qManagedRawItemEntity.dataLoadingAction.id.in(dataLoadingActionSubquery.list(qDataLoadingActionEntity.id)));
		return inTransaction(status -> deleteClause.execute());
	}

	/**
	 * Accepts any Iterable, including a Spring Data Page, and converts each entity in order.
	 */
	private List<RawItem> convertQueryResults(final Iterable<ManagedRawItemEntity> persistedItems)
	{
		final List<ManagedRawItemEntity> managedItems = Lists.newArrayList(persistedItems);
		return managedItems.stream().map(rawItemConverter::toRawItem).collect(Collectors.toList());
	}

	protected <T> T inTransaction(final TransactionCallback<T> callback)
	{
		// Each call builds a new template with default REQUIRED propagation. It joins a running
		// transaction or starts its own, commits it, and rolls back on a runtime exception.
		return new TransactionTemplate(transactionManager).execute(callback);
	}

	@Required
	public void setRepository(final ManagedRawItemJpaRepository repository)
	{
		this.repository = repository;
	}

	@Required
	public void setRawItemConverter(final RawItemConverter rawItemConverter)
	{
		this.rawItemConverter = rawItemConverter;
	}

	@Required
	public void setMaxUpdateBatchSize(final int maxUpdateBatchSize)
	{
		this.maxUpdateBatchSize = maxUpdateBatchSize;
	}

	@Required
	public void setRawItemHelper(final EntityAwareRawItemHelper rawItemHelper)
	{
		this.rawItemHelper = rawItemHelper;
	}

	@Required
	public void setTransactionManager(final PlatformTransactionManager manager)
	{
		this.transactionManager = manager;
	}
}
