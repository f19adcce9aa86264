/*
 * Stores and queries publication retry records, each linking a canonical item id to a target
 * system id, with a retry count and a modified time. Simple lookups go through the injected
 * QueryDSL-backed repository. Paging, bulk updates and bulk deletes use JPA Criteria queries on
 * the container-injected entity manager. Finding and deleting by status share one subquery, which
 * selects the item ids of publication status rows for a given publication and can narrow them by
 * status. Items found for republication are turned into canonical items by the injected converter,
 * and deletes by item id are split into batches. The repository, converter and batch size must be
 * set through their required setters, and the class-level @Transactional runs public calls inside
 * Spring transactions.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.collect.Lists;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.domain.jpa.entities.ManagedCanonicalItemEntity;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.PublicationRetryRepository;
import com.calvitro.datahub.repository.converter.CanonicalItemConverter;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationRetry;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.runtime.domain.jpa.entities.CanonicalItemPublicationStatusEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationRetryEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QPublicationRetryEntity;
import com.calvitro.datahub.runtime.domain.jpa.repositories.PublicationRetryJpaRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CommonAbstractCriteria;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * JPA-specific implementation of the {@link AbstractGenericJpaRepository} for managing instances {@link PublicationRetryEntity}.
 */
@Transactional
public class DefaultPublicationRetryJpaRepository extends
        AbstractGenericJpaRepository<PublicationRetryEntity, PublicationRetryEntity> implements
        PublicationRetryRepository
{
    private static final Logger logger = LoggerFactory.getLogger(DefaultPublicationRetryJpaRepository.class);
    /**
     * Upper limit on how many canonical item ids go into one IN clause when retry entries are
     * removed. Guava's Lists.partition rejects a size of zero or less, so this must be positive
     * once any ids need deleting.
     */
    private int maxUpdateBatchSize;
    /**
     * Injected by the JPA container and used for every Criteria query in this class. It is
     * separate from the QueryDSL repository used by the simple finders.
     */
    @PersistenceContext
    private EntityManager entityManager;
    private PublicationRetryJpaRepository repository;

    private CanonicalItemConverter converter;

    @Override
    public YJpaRepository<PublicationRetryEntity> getRepository()
    {
        return repository;
    }

    @Required
    public void setRepository(final PublicationRetryJpaRepository repository)
    {
        this.repository = repository;
    }

    @Override
    public PublicationRetryEntity findOne(final Long id)
    {
        return getRepository().findOne(QPublicationRetryEntity.publicationRetryEntity.id.eq(id));
    }

    @Override
    public List<PublicationRetry> findByCanonicalItemId(final Long canonicalItemId)
    {
        // Copies the repository's Iterable result into a new list. An item id with no retry rows
        // gives an empty list.
        return Lists.newArrayList(repository.findAll(QPublicationRetryEntity.publicationRetryEntity.canonicalItemId.eq(canonicalItemId)));
    }

    @Override
    public List<PublicationRetry> findByTargetSystemId(final Long targetSystemId)
    {
        return Lists.newArrayList(repository.findAll(QPublicationRetryEntity.publicationRetryEntity.targetSystemId.eq(targetSystemId)));
    }

    @Override
    public List<CanonicalItem> findByTargetSystemIdAndPageRequest(final String itemType, final Long targetSystemId,
            final DataHubIdBasedPageable pageRequest, final DataHubPool pool)
    {

        // Keyset paging: the item and retry roots form a cross product, which is restricted to
        // pairs where the item id equals the retry's canonicalItemId. The result keeps items of
        // the given type, pool and target system whose id is above the page's last processed id.
        // With a last processed id of 100 and a page size of 50, it returns up to 50 items with
        // ids above 100, in ascending id order.
        final CriteriaBuilder criteriaBuilder = this.entityManager.getCriteriaBuilder();
        final CriteriaQuery<ManagedCanonicalItemEntity> query = criteriaBuilder
                .createQuery(ManagedCanonicalItemEntity.class);
        final Root<ManagedCanonicalItemEntity> root = query.from(ManagedCanonicalItemEntity.class);
        final Root<PublicationRetryEntity> retryRoot = query.from(PublicationRetryEntity.class);

        query.select(root);

        // Each condition is wrapped in a one-argument and, which leaves it unchanged. The varargs
        // where then joins all five conditions with AND.
        query.where(criteriaBuilder.and(criteriaBuilder.equal(root.get("id"), retryRoot.get("canonicalItemId"))),
                criteriaBuilder.and(criteriaBuilder.equal(root.get("itemType"), itemType)), isInPool(pool, root),
                criteriaBuilder.and(criteriaBuilder.equal(retryRoot.get("targetSystemId"), targetSystemId)),
                criteriaBuilder.and(criteriaBuilder.gt(retryRoot.get("canonicalItemId"), pageRequest.getLastProcessedId())));

        query.orderBy(criteriaBuilder.asc(root.get("id")));

        // Only a maximum row count is set and no offset. Skipping earlier rows is done by the id
        // filter, so passing the largest id returned here as the next last processed id continues
        // after this page.
        final TypedQuery<ManagedCanonicalItemEntity> typedQuery = this.entityManager.createQuery(query).setMaxResults(
                pageRequest.getPageSize());
        final List<ManagedCanonicalItemEntity> resultList = typedQuery.getResultList();
        logger.trace("found number of items for republication: {}", resultList.size());
        return convertQueryResults(resultList);
    }

    /**
     * A null pool selects items whose dataPool is null. Otherwise an IN with the single pool value
     * restricts the dataPool association to that one pool.
     */
    private Predicate isInPool(final DataHubPool pool, final Root<ManagedCanonicalItemEntity> root)
    {
        final Path<Object> poolPath = root.get("dataPool");
        if (pool == null) {
            return poolPath.isNull();
        } else {
            return poolPath.in(pool);
        }
    }

    /**
     * Converts each entity in order with the injected converter. The cast to T is unchecked, so
     * the element type is whatever the caller assumes.
     */
    private <T extends CanonicalItem> List<T> convertQueryResults(final Iterable<ManagedCanonicalItemEntity> persistedItems)
    {

        final List<ManagedCanonicalItemEntity> managedItems = Lists.newArrayList(persistedItems);
        final List<T> foundItems = new ArrayList<>();
        for (final ManagedCanonicalItemEntity item : managedItems) {
            foundItems.add((T) converter.toCanonicalItem(item));
        }
        return foundItems;
    }

    @Override
    public int deleteByPublicationStatus(final TargetSystemPublication pub,
            final CanonicalItemPublicationStatusType... statuses)
    {
        // Deletes retry rows for the publication's target system whose canonical item id appears
        // in the status subquery, and returns the count from executeUpdate. An empty statuses
        // array removes retries for every item that has any status row in that publication. As
        // with any JPA bulk operation, entities already loaded in the persistence context are not
        // updated.
        final CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        final CriteriaDelete<PublicationRetryEntity> delete = builder.createCriteriaDelete(PublicationRetryEntity.class);
        final Root<PublicationRetryEntity> root = delete.from(PublicationRetryEntity.class);
        delete.where(builder.and(root.get("targetSystemId").in(pub.getTargetSystem().getTargetSystemId()),
                builder.in(root.get("canonicalItemId")).value(publicationStatusSubQuery(delete, pub, statuses))));

        return entityManager.createQuery(delete).executeUpdate();
    }

    @Override
    public int incrementRetryCount(final TargetSystem targetSystem)
    {
        final CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        final CriteriaUpdate<PublicationRetryEntity> update = builder.createCriteriaUpdate(PublicationRetryEntity.class);
        final Root<PublicationRetryEntity> root = update.from(PublicationRetryEntity.class);
        final Path<Integer> retryCount = root.get("retryCount");
        // Adds one to the count of every retry row of the target system in a single bulk update,
        // and gives all of them the same current timestamp. For example, counts of 0 and 2 become
        // 1 and 3. The return value is the number of rows changed.
        update.set(retryCount, builder.sum(retryCount, 1));
        update.set(root.get("modifiedTime"), new Date());
        // An IN with one value acts as equality on targetSystemId.
        update.where(builder.and(root.get("targetSystemId").in(targetSystem.getTargetSystemId())));

        return entityManager.createQuery(update).executeUpdate();
    }

    @Override
    public int deleteByRetryCountGreaterThanOrEquals(final TargetSystem targetSystem, final int maxRetryCount)
    {
        final CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        final CriteriaDelete<PublicationRetryEntity> update = builder.createCriteriaDelete(PublicationRetryEntity.class);
        final Root<PublicationRetryEntity> root = update.from(PublicationRetryEntity.class);

        // Removes retry rows of this target system whose count has reached the limit. With
        // maxRetryCount 3, rows at 3 or more are deleted and rows at 2 remain.
        update.where(builder.and(root.get("targetSystemId").in(targetSystem.getTargetSystemId()),
                builder.ge(root.get("retryCount"), maxRetryCount)));

        return entityManager.createQuery(update).executeUpdate();
    }

    @Override
    public Collection<? extends PublicationRetry> findByRetryCountGreaterThanOrEquals(final TargetSystem targetSystem,
            final int maxRetryCount)
    {
        final CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        final CriteriaQuery<PublicationRetryEntity> select = builder.createQuery(PublicationRetryEntity.class);
        final Root<PublicationRetryEntity> root = select.from(PublicationRetryEntity.class);

        // Uses the same filter as deleteByRetryCountGreaterThanOrEquals, so it reads exactly the
        // rows that delete would remove in the same state.
        select.where(builder.and(root.get("targetSystemId").in(targetSystem.getTargetSystemId()),
                builder.ge(root.get("retryCount"), maxRetryCount)));

        return entityManager.createQuery(select).getResultList();
    }

    @Override
    public Collection<PublicationRetryEntity> findByPublicationStatus(final TargetSystemPublication pub,
            final CanonicalItemPublicationStatusType... statuses)
    {
        final CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        final CriteriaQuery<PublicationRetryEntity> select = builder.createQuery(PublicationRetryEntity.class);
        final Root<PublicationRetryEntity> root = select.from(PublicationRetryEntity.class);

        // Uses the same target-system and subquery filter as deleteByPublicationStatus. It returns
        // those retry rows instead of deleting them.
        select.where(builder.and(root.get("targetSystemId").in(pub.getTargetSystem().getTargetSystemId()),
                builder.in(root.get("canonicalItemId")).value(publicationStatusSubQuery(select, pub, statuses))));

        return entityManager.createQuery(select).getResultList();
    }

    /**
     * Builds the subquery on whichever outer criteria is passed in, so the same logic serves both
     * the select and the delete. It selects canonical item ids from status rows linked to the
     * publication's id.
     */
    private Subquery<CanonicalItemPublicationStatusEntity> publicationStatusSubQuery(final CommonAbstractCriteria qry,
            final TargetSystemPublication pub, final CanonicalItemPublicationStatusType[] statuses)
    {

        final Subquery<CanonicalItemPublicationStatusEntity> subQuery = qry
                .subquery(CanonicalItemPublicationStatusEntity.class);

        final Root<CanonicalItemPublicationStatusEntity> pubStatusRoot = subQuery
                .from(CanonicalItemPublicationStatusEntity.class);

        subQuery.select(pubStatusRoot.get("canonicalItem").get("id"));

        // An empty statuses array leaves out the status filter entirely. The cast hands the enum
        // values to in as its argument list.
        if (statuses.length > 0) {
            subQuery.where(pubStatusRoot.get("targetSystemPublication").get("id").in(pub.getPublicationId()),
                    pubStatusRoot.get("status").in((Object[]) statuses));
        } else {
            subQuery.where(pubStatusRoot.get("targetSystemPublication").get("id").in(pub.getPublicationId()));
        }

        return subQuery;
    }

    @Override
    public void removeCanonicalItemPublicationRetryEntries(final List<? extends CanonicalItem> items)
    {
        // Items with a null id are dropped, then the ids are boxed into a list.
        final List<Long> canonicalItemIds = items
                .stream()
                .filter(item -> !Objects.isNull(item.getId()))
                .mapToLong(item -> item.getId())
                .boxed()
                .collect(Collectors.toList());

        if (CollectionUtils.isNotEmpty(canonicalItemIds)) {
            // Splits the ids into consecutive sublists of at most maxUpdateBatchSize each. With
            // 2,500 ids and a size of 1,000, three deletes run, with 1,000, 1,000 and 500 ids. The
            // per-batch counts are not collected.
            final List<List<Long>> partition = Lists.partition(canonicalItemIds, maxUpdateBatchSize);
            partition.stream().forEach(this::deleteInBatchByCanonicalItemId);
        }
    }

    private int deleteInBatchByCanonicalItemId(final List<Long> canonicalItemIds)
    {
        final CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        final CriteriaDelete<PublicationRetryEntity> delete = criteriaBuilder.createCriteriaDelete(PublicationRetryEntity.class);
        final Root<PublicationRetryEntity> root = delete.from(PublicationRetryEntity.class);

        // Deletes the retry rows for these items across all target systems, with no filter on
        // target system.
        delete.where(root.get("canonicalItemId").in(canonicalItemIds));

        return entityManager.createQuery(delete).executeUpdate();
    }

    @Override
    public Class<PublicationRetryEntity> getEntityClass()
    {
        return PublicationRetryEntity.class;
    }

    @Required
    public void setMaxUpdateBatchSize(final int maxUpdateBatchSize)
    {
        this.maxUpdateBatchSize = maxUpdateBatchSize;
    }

    @Required
    public void setConverter(final CanonicalItemConverter converter)
    {
        this.converter = converter;
    }

}
