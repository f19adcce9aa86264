/*
 * Reads and writes canonical items stored as ManagedCanonicalItemEntity rows. Queries are built
 * from CanonicalItemPredicates or from Querydsl joins and run through the injected YJpaRepository
 * or the EntityManager, and every result passes through the converter to become a CanonicalItem.
 * Status changes go out as bulk JPA updates in chunks of maxUpdateBatchSize, and batch saves are
 * handed to the batch repository. Paged reads come in two styles: page-number paging, and id-based
 * paging where the caller passes the last processed id. Every @Required setter must have run
 * before any method is used.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.jpa.entities.ManagedCanonicalItemEntity;
import com.calvitro.datahub.domain.jpa.entities.QManagedCanonicalItemEntity;
import com.calvitro.datahub.filter.CanonicalItemFilter;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.EntityAwareCanonicalItemHelper;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.CanonicalItemBatchRepository;
import com.calvitro.datahub.repository.converter.CanonicalItemConverter;
import com.calvitro.datahub.repository.jpa.CanonicalItemJpaRepository;
import com.calvitro.datahub.repository.jpa.predicates.CanonicalItemPredicates;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QCanonicalItemPublicationStatusEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QCompositionActionEntity;
import com.calvitro.datahub.validation.ValidationException;
import com.mysema.query.jpa.JPQLQuery;
import com.mysema.query.jpa.impl.JPADeleteClause;
import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.cache.annotation.CacheResult;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Root;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * JPA and entity attributes specific implementation of CanonicalItemRepository
 */
@SuppressWarnings("PMD.TooManyMethods")
public class DefaultCanonicalItemJpaRepository implements CanonicalItemJpaRepository
{
    /**
     * Name of the JCache cache behind findOneByPoolAndIntegrationKey, whose results are keyed by
     * its arguments.
     */
    public static final String SPEL_RESOLVE_CACHE_NAME = "spelResolveCache";

    private static final Logger logger = LoggerFactory.getLogger(DefaultCanonicalItemJpaRepository.class);

    private YJpaRepository<ManagedCanonicalItemEntity> jpaRepository;
    private CanonicalItemConverter converter;
    private EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper;
    private CanonicalItemBatchRepository batchRepository;

    /**
     * EntityManager injected by the container, used for the criteria update, the Querydsl queries,
     * the bulk delete and refresh.
     */
    @PersistenceContext
    private EntityManager entityManager;
    private PlatformTransactionManager transactionManager;

    /**
     * Largest number of ids placed in one bulk UPDATE; Guava's Lists.partition throws
     * IllegalArgumentException for a size below 1, so it must be positive.
     */
    private int maxUpdateBatchSize;

    @Override
    public void refresh(final CanonicalItem canonicalItem)
    {
        final ManagedCanonicalItemEntity managedCanonicalItemEntity = entityAwareCanonicalItemHelper
                        .getManagedCanonicalItemEntity(canonicalItem);
        // EntityManager.refresh throws IllegalArgumentException for an entity it does not manage,
        // so a detached entity takes the id lookup branch instead.
        if (entityManager.contains(managedCanonicalItemEntity))
        {
            entityManager.refresh(managedCanonicalItemEntity);
        }
        else
        {
            // The entity found here is not returned or merged into the item; only the lookup runs.
            findOneById(managedCanonicalItemEntity.getId());
        }
    }

    /**
     * Rejects a null status before touching anything, and returns a null or empty list as is with
     * no query. Otherwise it updates each chunk in the database and then sets the status on that
     * chunk's items. With 2500 items and maxUpdateBatchSize 1000, three UPDATEs run with 1000,
     * 1000 and 500 ids. The same list is returned.
     */
    @Override
    public List<CanonicalItem> updateCompositionItemListStatus(final List<CanonicalItem> items,
                    final CompositionStatusType newStatus)
    {
        Preconditions.checkArgument(newStatus != null, "status cannot be null");
        if (CollectionUtils.isNotEmpty(items))
        {
            final List<List<CanonicalItem>> critAttributeValuesPartitions = Lists.partition(items, maxUpdateBatchSize);
            for (final List<CanonicalItem> subList : critAttributeValuesPartitions)
            {
                final List<Long> critValues = subList.stream().map(BaseDataItem::getId).collect(Collectors.toList());
                updateStatus(newStatus, critValues);
                // The in-memory status changes only after the chunk's UPDATE returns, so an
                // exception in a later chunk leaves its items and all later ones with their old
                // status.
                subList.stream().forEach(item -> item.setStatus(newStatus));
            }
        }
        return items;
    }

    /**
     * Issues one JPA bulk UPDATE that sets status on every row whose id is in the list and returns
     * the affected row count, which the caller ignores. Bulk updates bypass the persistence
     * context, so entities already loaded in it keep their old status until refreshed.
     */
    private int updateStatus(final CompositionStatusType setAttributeValue, final List<Long> critAttributeValues)
    {
        final CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        final CriteriaUpdate<ManagedCanonicalItemEntity> update = criteriaBuilder
                        .createCriteriaUpdate(ManagedCanonicalItemEntity.class);
        final Root<ManagedCanonicalItemEntity> root = update.from(ManagedCanonicalItemEntity.class);
        update.set(root.get("status"), setAttributeValue).where(root.get("id").in(critAttributeValues));
        return entityManager.createQuery(update).executeUpdate();
    }

    /**
     * Unpaged: returns every item of the type in the pool, sorted by integration key ascending.
     */
    @Override
    public List<CanonicalItem> findByPoolAndClassTypeOrdered(final DataHubPool pool, final String type)
    {
        final Iterable<ManagedCanonicalItemEntity> all =
                        jpaRepository.findAll(CanonicalItemPredicates.hasType(type)
                                        .and(CanonicalItemPredicates.inPool((DataHubPoolEntity)pool)),
                                        CanonicalItemPredicates.ORDER_INTEGRATION_KEY_ASC);
        return convertQueryResults(all);
    }

    /**
     * Matches pool, type, integration key and the given statuses, newest id first, so index 0 is
     * the most recently created match.
     */
    @Override
    public List<CanonicalItem> findByPoolAndIntegrationKey(final DataHubPool pool, final String intKey, final String type,
                    final CompositionStatusType... statuses)
    {
        final Iterable<ManagedCanonicalItemEntity> all = jpaRepository.findAll(
                        buildPoolTypeStatuesAndIntegrationKeyPredicate(pool, intKey, type, statuses),
                        CanonicalItemPredicates.ORDER_CANONICAL_ITEM_ID_DESC);
        return convertQueryResults(all);
    }

    /**
     * Returns the first result of findByPoolAndIntegrationKey, which is the highest id, or null
     * when nothing matches. When more than one item matches it logs a warning but still returns
     * only that first one. A repeat call with equal arguments may be served from the cache without
     * a query, so it can miss changes made since.
     */
    @Override
    @CacheResult(cacheName = SPEL_RESOLVE_CACHE_NAME)
    public CanonicalItem findOneByPoolAndIntegrationKey(final DataHubPool pool, final String intKey, final String type,
                    final CompositionStatusType... statuses)
    {
        final List<CanonicalItem> canonicalItems = findByPoolAndIntegrationKey(pool, intKey, type, statuses);
        if (canonicalItems.size() > 1)
        {
            logger.warn("There are {} canonical items of type {} in the {} pool with integration key {} and status of {}.",
                            canonicalItems.size(), type, pool.getPoolName(), intKey, statuses);
        }
        return CollectionUtils.isEmpty(canonicalItems) ? null : canonicalItems.get(0);
    }

    /**
     * ANDs the pool, type, key and status conditions into one predicate.
     */
    private BooleanExpression buildPoolTypeStatuesAndIntegrationKeyPredicate(final DataHubPool pool, final String intKey,
                    final String type, final CompositionStatusType[] statuses)
    {
        return CanonicalItemPredicates.inPool((DataHubPoolEntity)pool)
                        .and(CanonicalItemPredicates.hasType(type))
                        .and(CanonicalItemPredicates.hasKey(intKey))
                        .and(CanonicalItemPredicates.hasStatuses(statuses));
    }

    /**
     * Page-number paging sorted by id descending. The filter adds its condition only when
     * non-null. The returned page carries the requested size and number and the total count over
     * all pages.
     */
    @Override
    public DataHubPage<CanonicalItem> findInPool(final String itemClass, final DataHubPool pool,
                    final DataHubPageable pageRequest,
                    final CanonicalItemFilter filter)
    {
        final Page<ManagedCanonicalItemEntity> all =
                        filter == null ? jpaRepository.findAll(
                                        CanonicalItemPredicates.inPool((DataHubPoolEntity)pool)
                                                        .and(CanonicalItemPredicates.hasType(itemClass)),
                                        toPageable(pageRequest, CanonicalItemPredicates.SORT_CANONICAL_ITEM_ID_DESC))
                                        : jpaRepository.findAll(CanonicalItemPredicates.inPool((DataHubPoolEntity)pool)
                                                        .and(CanonicalItemPredicates.hasType(itemClass))
                                                        .and(CanonicalItemPredicates.filteredBy(filter)),
                                                        toPageable(pageRequest,
                                                                        CanonicalItemPredicates.SORT_CANONICAL_ITEM_ID_DESC));
        return new DefaultDataHubPage<>(
                        pageRequest.getPageSize(),
                        pageRequest.getPageNumber(),
                        all.getTotalElements(),
                        convertQueryResults(all));
    }

    /**
     * Passes page number and size unchanged into Spring's PageRequest, which counts pages from
     * zero.
     */
    private Pageable toPageable(final DataHubPageable request, final Sort sort)
    {
        return new PageRequest(request.getPageNumber(), request.getPageSize(), sort);
    }

    /**
     * Items of one composition action with any of the given statuses, paged by page number, oldest
     * id first.
     */
    @Override
    public DataHubPage<CanonicalItem> findByCompositionAction(final CompositionAction action,
                    final DataHubPageable pageRequest,
                    final CompositionStatusType... statuses)
    {
        final Page<ManagedCanonicalItemEntity> pageItems = jpaRepository.findAll(
                        CanonicalItemPredicates.hasAction(action).and(CanonicalItemPredicates.hasStatuses(statuses)),
                        toPageable(pageRequest, CanonicalItemPredicates.SORT_CANONICAL_ITEM_ID_ASC));
        return new DefaultDataHubPage<>(
                        pageRequest.getPageSize(),
                        pageRequest.getPageNumber(),
                        pageItems.getTotalElements(),
                        convertQueryResults(pageItems));
    }

    /**
     * Id-based paging: only ids above lastProcessedId are read, ascending, always as Spring page
     * 0, so the caller advances by passing the last id of the previous page. With lastProcessedId
     * 500 and page size 100, this returns the first 100 ids after 500. The total counts every
     * match past the cursor, not just this page.
     */
    @Override
    public DataHubPage<CanonicalItem> findInPool(final String itemType, final DataHubPool pool,
                    final DataHubIdBasedPageable pageRequest, final CanonicalItemFilter filter)
    {
        final Page<ManagedCanonicalItemEntity> all =
                        filter == null ? jpaRepository.findAll(
                                        CanonicalItemPredicates.inPool((DataHubPoolEntity)pool)
                                                        .and(CanonicalItemPredicates.hasType(itemType))
                                                        .and(CanonicalItemPredicates
                                                                        .idGreaterThan(pageRequest.getLastProcessedId())),
                                        toPageable(pageRequest))
                                        : jpaRepository.findAll(CanonicalItemPredicates.inPool((DataHubPoolEntity)pool)
                                                        .and(CanonicalItemPredicates.hasType(itemType))
                                                        .and(CanonicalItemPredicates
                                                                        .idGreaterThan(pageRequest.getLastProcessedId()))
                                                        .and(CanonicalItemPredicates.filteredBy(filter)),
                                                        toPageable(pageRequest));
        // The page number is reported as 0 because the id cursor, not an offset, positions each
        // page.
        return new DefaultDataHubPage<>(
                        pageRequest.getPageSize(),
                        0, all.getTotalElements(), convertQueryResults(all));
    }

    /**
     * @param itemType            canonical item type
     * @param pool                canonical item pool
     * @param pageRequest         pageable id based page request
     * @param latestAvailableComp the most recent composition action that is available in the target pool.
     * @param statuses            canonical item statuses that should be included in the search condition
     * @return canonical items without a composition action or whose composition action is not in progress and,
     *         if <code>latestAvailableComp</code> is present, has a smaller or equal id than it.
     */
    @Override
    public DataHubPage<CanonicalItem> findComposedItems(
                    final String itemType, final DataHubPool pool,
                    final DataHubIdBasedPageable pageRequest,
                    final Optional<CompositionAction> latestAvailableComp,
                    final CompositionStatusType... statuses)
    {
        final QManagedCanonicalItemEntity item = QManagedCanonicalItemEntity.managedCanonicalItemEntity;
        final QCompositionActionEntity action = QCompositionActionEntity.compositionActionEntity;

        // Condition for an item that has an action: the action is not IN_PROGRESS and, when
        // latestAvailableComp is given, its id is at most that action's id.
        BooleanExpression actionQuery = action.status.ne(CompositionActionStatusType.IN_PROGRESS);
        if (latestAvailableComp.isPresent())
        {
            actionQuery = actionQuery.and(action.id.loe(latestAvailableComp.get().getActionId()));
        }

        // The left join keeps items with no composition action, and action.isNull() lets them
        // through. Ascending id order with a limit of page size gives id-based paging from
        // lastProcessedId.
        final JPQLQuery qry = new JPAQuery(entityManager).from(item)
                        .leftJoin(item.compositionAction, action)
                        .where(
                                        CanonicalItemPredicates.inPool((DataHubPoolEntity)pool)
                                                        .and(CanonicalItemPredicates.hasType(itemType))
                                                        .and(CanonicalItemPredicates
                                                                        .idGreaterThan(pageRequest.getLastProcessedId()))
                                                        .and(CanonicalItemPredicates.hasStatuses(statuses))
                                                        .and(action.isNull().or(actionQuery)))
                        .orderBy(item.id.asc())
                        .limit(pageRequest.getPageSize());

        final List<ManagedCanonicalItemEntity> items = qry.list(item);

        // Here the total is only the number of rows in this page, not a count of all matches as in
        // findInPool.
        return new DefaultDataHubPage<>(
                        pageRequest.getPageSize(),
                        0, items.size(), convertQueryResults(items));
    }

    /**
     * Returns, unpaged and by ascending id, the pool's items with one of the filter's statuses
     * that have no publication status row at all. The left join leaves the joined columns null for
     * such items. Only the filter's statuses are applied, and the filter must be non-null because
     * getStatuses is called on it.
     */
    @Override
    public List<CanonicalItem> findNonPublished(final DataHubPool pool, final CanonicalItemFilter canonicalItemFilter)
    {
        final QManagedCanonicalItemEntity item = QManagedCanonicalItemEntity.managedCanonicalItemEntity;
        final QCanonicalItemPublicationStatusEntity canonicalItemPubStatus = QCanonicalItemPublicationStatusEntity.canonicalItemPublicationStatusEntity;

        final JPQLQuery qry = new JPAQuery(entityManager).from(item)
                        .leftJoin(item.publicationStatusEntities, canonicalItemPubStatus)
                        .where(
                                        CanonicalItemPredicates.inPool((DataHubPoolEntity)pool)
                                                        .and(CanonicalItemPredicates.hasStatuses(canonicalItemFilter
                                                                        .getStatuses()))
                                                        .and(canonicalItemPubStatus.canonicalItem.isNull()))
                        .orderBy(item.id.asc());

        final List<ManagedCanonicalItemEntity> items = qry.list(item);

        return convertQueryResults(items);
    }

    /**
     * Always requests page 0 sorted by id ascending; the idGreaterThan predicate does the skipping
     * instead of an offset.
     */
    private Pageable toPageable(final DataHubIdBasedPageable request)
    {
        return new PageRequest(0, request.getPageSize(), CanonicalItemPredicates.SORT_CANONICAL_ITEM_ID_ASC);
    }

    @Override
    public CanonicalItem save(final CanonicalItem item) throws ValidationException
    {
        // The returned item is built from the entity that save returns, not from the input item.
        final ManagedCanonicalItemEntity entity = jpaRepository.save(converter.toEntity(item));
        return converter.toCanonicalItem(entity);
    }

    @Override
    public CanonicalItem findCanonicalItem(final Long itemId)
    {
        final ManagedCanonicalItemEntity managedItem = findOneById(itemId);
        return managedItem != null ? converter.toCanonicalItem(managedItem) : null;
    }

    /**
     * A null id returns null with no query. Otherwise it runs the id predicate through findAll and
     * takes the first entity, or null when there is none.
     */
    protected ManagedCanonicalItemEntity findOneById(final Long id)
    {
        if (id == null)
        {
            return null;
        }

        final List<ManagedCanonicalItemEntity> items = Lists
                        .newArrayList(jpaRepository.findAll(CanonicalItemPredicates.hasId(id)));
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Converts each entity in the iteration order of the query, keeping its sort. The cast to T is
     * unchecked and holds only when the converter's result is of the type the caller expects.
     */
    private <T extends CanonicalItem> List<T> convertQueryResults(final Iterable<ManagedCanonicalItemEntity> persistedItems)
    {
        final List<ManagedCanonicalItemEntity> managedItems = Lists.newArrayList(persistedItems);
        final List<T> foundItems = new ArrayList<>();
        for (final ManagedCanonicalItemEntity item : managedItems)
        {
            foundItems.add((T)converter.toCanonicalItem(item));
        }
        return foundItems;
    }

    @Override
    public void deleteAll()
    {
        jpaRepository.deleteAll();
    }


    /**
     * Both batch writes are passed straight to batchRepository and return the count it reports.
     */
    @Override
    public int save(final CompositionAction action, final DataHubPool pool, final List<CanonicalItem> canonicalItems)
    {
        return batchRepository.save(action, pool, canonicalItems);
    }

    @Override
    public int saveNewOrUpdateStatus(final List<CanonicalItem> items, final CompositionStatusType status)
    {
        return batchRepository.saveNewOrUpdateStatus(items, status);
    }

    /**
     * Has no effect in this class; clearAutoPublishData below is empty too.
     */
    @Override
    public void targetItemCreationStarted(final long poolId)
    {
    }

    @Override
    public void clearAutoPublishData(final long poolId)
    {
    }

    /**
     * Deletes every item linked to the action with one JPA bulk DELETE inside inTransaction. Being
     * a bulk statement, it bypasses entity cascades and leaves already-loaded entities in the
     * persistence context.
     */
    @Override
    public void deleteByCompositionAction(final CompositionAction action)
    {
        final QManagedCanonicalItemEntity item = QManagedCanonicalItemEntity.managedCanonicalItemEntity;
        inTransaction(s -> new JPADeleteClause(entityManager, item).where(CanonicalItemPredicates.hasAction(action)).execute());
    }

    /**
     * Execute the given callback in TX and return the result.
     *
     * @param callback callback
     * @return execution result.
     */
    protected <T> T inTransaction(final TransactionCallback<T> callback)
    {
        // A new TransactionTemplate with default settings uses PROPAGATION_REQUIRED, joining a
        // running transaction or starting one, and rolls back on runtime exceptions.
        return new TransactionTemplate(transactionManager).execute(callback);
    }

    @Required
    @Override
    public void setRepository(final YJpaRepository<ManagedCanonicalItemEntity> repo)
    {
        jpaRepository = repo;
    }

    @Required
    @Override
    public void setItemConverter(final CanonicalItemConverter c)
    {
        converter = c;
    }

    @Required
    @Override
    public void setMaxUpdateBatchSize(final int maxUpdateBatchSize)
    {
        this.maxUpdateBatchSize = maxUpdateBatchSize;
    }

    @Required
    @Override
    public void setEntityAwareCanonicalItemHelper(
                    final EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper)
    {
        this.entityAwareCanonicalItemHelper = entityAwareCanonicalItemHelper;
    }

    @Required
    @Override
    public void setBatchRepository(final CanonicalItemBatchRepository batchRepository)
    {
        this.batchRepository = batchRepository;
    }

    @Required
    public void setTransactionManager(final PlatformTransactionManager mgr)
    {
        transactionManager = mgr;
    }

}
