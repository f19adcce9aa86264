/*
 * Stores and changes per-item publication statuses, each tying one canonical item to a target
 * system publication with a status, an optional detail text and a set of errors. New statuses are
 * built through the inherited bean factory, linked to a canonical item that must already exist,
 * and saved through the Spring Data repository. Bulk changes don't load entities: they run as JPQL
 * or Criteria update and delete statements on the injected entity manager, so status entities
 * already held in the persistence context are not refreshed by them. Lookups, counts and paging
 * build Querydsl predicates from CanonicalItemPublicationStatusPredicates. Every collaborator and
 * the batch size come in through required setters, which must run before any method is called.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.model.EntityAwareCanonicalItemHelper;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.persistence.jpa.util.JPABeanFactory;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusRepository;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.repository.jpa.predicates.CanonicalItemPublicationStatusPredicates;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.runtime.domain.jpa.entities.CanonicalItemPublicationStatusEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.CompositeTargetSystemPublicationEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QCanonicalItemPublicationStatusEntity;
import com.calvitro.datahub.runtime.domain.jpa.repositories.CanonicalItemPublicationStatusJpaRepository;
import com.mysema.query.BooleanBuilder;
import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;
import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * Default implementation of the {@link CanonicalItemPublicationStatusRepository} using Spring Data JPA.
 */
public class DefaultCanonicalItemPublicationStatusJpaRepository extends
		AbstractGenericJpaRepository<CanonicalItemPublicationStatus, CanonicalItemPublicationStatusEntity>
		implements CanonicalItemPublicationStatusRepository
{
	/**
	 * Container-injected persistence context, used by the Criteria, JPQL and Querydsl statements
	 * both directly and through getEntityManager.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Spring Data repository that handles saves, predicate lookups, counts and paging;
	 * getRepository also exposes it to the base class.
	 */
	private CanonicalItemPublicationStatusJpaRepository canonicalItemPublicationStatusRepository;
	private CanonicalItemRepository canonicalItemRepository;
	private EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper;

	/** Maximum number of items updated in one statement. */
	protected int maxUpdateBatchSize;

	/**
	 * Looks up the canonical item again by its id, so a missing item fails with
	 * IllegalArgumentException before anything is saved. Errors are attached before saving, and
	 * each error then gets a back-reference to the saved status.
	 */
	@Override
	public CanonicalItemPublicationStatus createNew(final CanonicalItem item,
			final TargetSystemPublication targetSystemPublication, final CanonicalItemPublicationStatusType status,
			final String statusDetail, final Set<DataHubPublicationError> errors)
	{
		// beanFactory is inherited and is set through setBeanFactory below.
		final CanonicalItemPublicationStatusEntity entity = this.beanFactory
				.createBean(CanonicalItemPublicationStatusEntity.class);
		final CanonicalItem canonicalItem = this.canonicalItemRepository.findCanonicalItem(item.getId());
		if (canonicalItem == null)
		{
			throw new IllegalArgumentException("Canonical item id does not correspond to an existing canonical item");
		}

		entity.setCanonicalItem(this.entityAwareCanonicalItemHelper.getManagedCanonicalItemEntity(canonicalItem));
		entity.setTargetSystemPublication(targetSystemPublication);
		entity.setStatus(status);
		entity.setStatusDetail(statusDetail);
		// A null or empty error set leaves the entity's own error set unchanged.
		if (CollectionUtils.isNotEmpty(errors))
		{
			entity.getPublicationErrors().addAll(errors);
		}

		final CanonicalItemPublicationStatusEntity savedEntity = this.canonicalItemPublicationStatusRepository.save(entity);

		if (CollectionUtils.isNotEmpty(errors))
		{
			// The back-reference points at the instance that save returned, not at the entity
			// built above.
			errors.stream().forEach(error -> error.setCanonicalItemPublicationStatus(savedEntity));
		}

		return savedEntity;
	}

	/**
	 * Passing a null detail selects the query that leaves the stored statusDetail as it is.
	 */
	@Override
	public void updatePublicationStatusForPublication(final SubTargetSystemPublication publication,
			final CanonicalItemPublicationStatusType newStatus)
	{
		updatePublicationStatusAndDetailForPublication(publication, newStatus, null);
	}

	@Override
	public void updatePublicationStatusAndDetailForPublication(final SubTargetSystemPublication publication,
			final CanonicalItemPublicationStatusType newStatus, final CanonicalItemPublicationStatusDetail newStatusDetail)
	{
		Preconditions.checkArgument(publication != null, "publication cannot be null");
		Preconditions.checkArgument(newStatus != null, "newStatus cannot be null");
		// The two statements differ only in whether statusDetail is written, so a null detail
		// keeps the old detail and does not clear it. Rows are matched on the composite
		// publication that owns the given sub-publication, and only for canonical items that have
		// a ManagedTargetItem in that sub-publication.
		final String query = newStatusDetail != null
				? "UPDATE CanonicalItemPublicationStatus ps SET ps.status=:newStatus, "
						+ "ps.statusDetail=:newStatusDetail \t\tWHERE ps.targetSystemPublication=:compositePublication \t\tAND "
						+ "ps.canonicalItem IN (\t\t\t\tSELECT ti.canonicalItem FROM ManagedTargetItem ti WHERE "
						+ "ti.targetSystemPublication=:targetSystemPublication)"
				: "UPDATE CanonicalItemPublicationStatus ps SET ps.status=:newStatus \t\tWHERE "
						+ "ps.targetSystemPublication=:compositePublication \t\tAND ps.canonicalItem IN (\t\t\t\tSELECT ti"
						+ ".canonicalItem FROM ManagedTargetItem ti WHERE ti.targetSystemPublication=:targetSystemPublication)";
		final Query updateQuery = getEntityManager().createQuery(query);
		updateQuery.setParameter("compositePublication", publication.getCompositeTargetSystemPublication());
		updateQuery.setParameter("newStatus", newStatus);
		// The detail parameter is bound only when the chosen query names it; JPA rejects a
		// parameter name that the query does not contain.
		if (newStatusDetail != null)
		{
			updateQuery.setParameter("newStatusDetail", newStatusDetail.toString());
		}
		updateQuery.setParameter("targetSystemPublication", publication);
		updateQuery.executeUpdate();
	}

	/**
	 * Sets only the status column, on every status row of the given composite publication;
	 * statusDetail is not written here.
	 */
	@Override
	public void updatePublicationStatusAndDetailForCompositePublication(final CompositeTargetSystemPublication publication,
			final CanonicalItemPublicationStatusType newStatus)
	{
		final CriteriaBuilder criteriaBuilder = getEntityManager().getCriteriaBuilder();

		final CriteriaUpdate<CanonicalItemPublicationStatusEntity> update = criteriaBuilder
				.createCriteriaUpdate(CanonicalItemPublicationStatusEntity.class);
		final Root<CanonicalItemPublicationStatusEntity> root = update.from(CanonicalItemPublicationStatusEntity.class);
		update.set(root.<CanonicalItemPublicationStatusType> get("status"), newStatus)
				.where(root.<TargetSystemPublication> get("targetSystemPublication").in(publication));

		getEntityManager().createQuery(update).executeUpdate();
	}

	/**
	 * The predicate matches the publication id and any of the given status types. The raw List
	 * cast works because each status entity is a CanonicalItemPublicationStatus, which is how
	 * createNew returns one.
	 */
	@Override
	public DataHubPage<CanonicalItemPublicationStatus> findCanonicalItemPublicationStatuses(final Long publicationId,
			final DataHubPageable pageable, final CanonicalItemPublicationStatusType... types)
	{
		final Pageable springPageable = new PageRequest(pageable.getPageNumber(), pageable.getPageSize());
		final Page<CanonicalItemPublicationStatusEntity> statuses = this.canonicalItemPublicationStatusRepository.findAll(
				CanonicalItemPublicationStatusPredicates.hasPublicationIdAndCanonicalItemPublicationStatusTypes(publicationId, types),
				springPageable);
		// The first argument is the requested page size, not the number of rows on this page.
		return new DefaultDataHubPage<>(statuses.getSize(), statuses.getNumber(), statuses.getTotalElements(),
				(List) statuses.getContent());
	}

	/**
	 * A count query is used instead of loading rows; any match at all gives true.
	 */
	@Override
	public boolean publicationStatusesExist(final Long publicationId, final CanonicalItemPublicationStatusType... types)
	{
		return this.canonicalItemPublicationStatusRepository
				.count(CanonicalItemPublicationStatusPredicates.hasPublicationIdAndCanonicalItemPublicationStatusTypes(publicationId,
						types)) > 0;
	}

	@Override
	public YJpaRepository<CanonicalItemPublicationStatusEntity> getRepository()
	{
		return (YJpaRepository) this.canonicalItemPublicationStatusRepository;
	}

	/**
	 * The Spring Data repository's findOne is called with a String key here, so the Long is
	 * converted to a String and a null key stays null.
	 */
	@Override
	public CanonicalItemPublicationStatusEntity findOne(final Long pk)
	{
		return this.canonicalItemPublicationStatusRepository.findOne(pk != null ? String.valueOf(pk) : null);
	}

	/**
	 * Splits the items into chunks of maxUpdateBatchSize so each chunk runs as one statement. For
	 * example, 2500 items with a batch size of 1000 give three updates of 1000, 1000 and 500
	 * items. Items with a null id are dropped, and a chunk in which every id is null runs no
	 * statement. A null or empty list does nothing.
	 */
	@Override
	public void updateCanonicalItemPublicationStatusList(final List<CanonicalItem> items,
			final CompositeTargetSystemPublication publication, final CanonicalItemPublicationStatusType newStatus,
			final CanonicalItemPublicationStatusDetail statusDetail, final CanonicalItemPublicationStatusType oldStatus)
	{
		if (CollectionUtils.isNotEmpty(items))
		{
			// Guava's partition throws IllegalArgumentException unless maxUpdateBatchSize is
			// positive.
			final List<List<CanonicalItem>> critAttributeValuesPartitions = Lists.partition(items, this.maxUpdateBatchSize);
			for (final List<CanonicalItem> subList : critAttributeValuesPartitions)
			{
				final List<Long> itemIds = subList.stream().map(canonicalItem -> canonicalItem.getId()).filter(id -> id != null)
						.collect(Collectors.toList());
				updateStatus(newStatus, statusDetail, publication, itemIds, oldStatus);
			}
		}
	}

	/**
	 * Returns the highest canonical item id among the statuses that match the target system, pool
	 * and item type; when no row matches, the SQL max is null.
	 */
	@Override
	public Long findLastPublishedCanonicalItemId(final TargetSystem targetSystem, final DataHubPool pool,
			final String itemType)
	{
		final BooleanBuilder parameterConditions = CanonicalItemPublicationStatusPredicates
				.hasTargetSystemId(targetSystem.getTargetSystemId())
				.and(CanonicalItemPublicationStatusPredicates.hasPoolOf(pool))
				.and(CanonicalItemPublicationStatusPredicates.hasCanononicalItemType(itemType));

		final QCanonicalItemPublicationStatusEntity statusEntity = QCanonicalItemPublicationStatusEntity.canonicalItemPublicationStatusEntity;

		final JPAQuery query = new JPAQuery(entityManager).from(statusEntity).where(parameterConditions);
		return query.singleResult(statusEntity.canonicalItem.id.max());
	}

	/**
	 * Matches on both the canonical item id and the publication id through one combined predicate.
	 */
	@Override
	public CanonicalItemPublicationStatus findByItemAndPublication(final CanonicalItem item,
			final TargetSystemPublication publication)
	{
		return this.canonicalItemPublicationStatusRepository
				.findOne(CanonicalItemPublicationStatusPredicates.hasCanonicalItemId(item.getId())
						.and(CanonicalItemPublicationStatusPredicates.hasTargetSystemPublicationId(publication.getPublicationId())));
	}

	@Override
	public List<CanonicalItemPublicationStatus> findByTargetSystemPublicationAndStatus(final Long publicationId,
			final CanonicalItemPublicationStatusType... types)
	{
		return Lists.newArrayList(this.canonicalItemPublicationStatusRepository
				.findAll(CanonicalItemPublicationStatusPredicates.hasTargetSystemPublicationId(publicationId)
						.and(CanonicalItemPublicationStatusPredicates.hasCanonicalItemPublicationStatusTypes(types))));
	}

	/**
	 * Removes every status of the composite publication in a single delete statement and returns
	 * the number of rows deleted.
	 */
	@Override
	@Transactional
	public int delete(final CompositeTargetSystemPublication publication)
	{
		final CriteriaBuilder cb = this.entityManager.getCriteriaBuilder();

		final CriteriaDelete<CanonicalItemPublicationStatusEntity> delete = cb
				.createCriteriaDelete(CanonicalItemPublicationStatusEntity.class);
		final Root e = delete.from(CanonicalItemPublicationStatusEntity.class);
		delete.where(cb.equal(e.get("targetSystemPublication"), publication));

		return this.entityManager.createQuery(delete).executeUpdate();
	}

	/**
	 * Writes both status and statusDetail, so a null detail clears any stored detail, unlike
	 * updatePublicationStatusAndDetailForPublication. Returns the number of rows the statement
	 * changed.
	 */
	private int updateStatus(final CanonicalItemPublicationStatusType newStatus,
			final CanonicalItemPublicationStatusDetail statusDetail, final CompositeTargetSystemPublication publication,
			final List<Long> canonicalItemIds, final CanonicalItemPublicationStatusType oldStatus)
	{
		final CriteriaBuilder criteriaBuilder = this.entityManager.getCriteriaBuilder();

		final CriteriaUpdate<CanonicalItemPublicationStatusEntity> update = criteriaBuilder
				.createCriteriaUpdate(CanonicalItemPublicationStatusEntity.class);
		final Subquery<CompositeTargetSystemPublicationEntity> sqTargetSystemPublication = update.subquery(
				CompositeTargetSystemPublicationEntity.class);
		sqTargetSystemPublication.from(CompositeTargetSystemPublicationEntity.class);
		final Root<CanonicalItemPublicationStatusEntity> root = update.from(CanonicalItemPublicationStatusEntity.class);
		update.set(root.get("status"), newStatus);

		String statusDetailVal = null;
		if (!Objects.isNull(statusDetail))
		{
			statusDetailVal = statusDetail.toString();
		}

		update.set(root.get("statusDetail"), statusDetailVal);

		// An and() with no arguments is an always-true conjunction, so a null oldStatus puts no
		// limit on the current status.
		Predicate oldStatusPredicate = criteriaBuilder.and();
		if (!Objects.isNull(oldStatus))
		{
			oldStatusPredicate = root.get("status").in(oldStatus);
		}

		if (!canonicalItemIds.isEmpty())
		{
			// Rows must belong to the publication, matched by its publication id, and still carry
			// oldStatus when one is given. For example, ids [7, 9] with oldStatus PENDING change
			// only the PENDING rows of items 7 and 9.
			update.where(root.get("targetSystemPublication").get("id").in(publication.getPublicationId()), oldStatusPredicate,
					root.get("canonicalItem").get("id").in(canonicalItemIds));
		}
		else
		{
			// without item ids the update would be unrestricted
			return 0;
		}

		return this.entityManager.createQuery(update).executeUpdate();
	}

	@Override
	public Class<CanonicalItemPublicationStatusEntity> getEntityClass()
	{
		return CanonicalItemPublicationStatusEntity.class;
	}

	public EntityManager getEntityManager()
	{
		return this.entityManager;
	}

	@Required
	public void setCanonicalItemPublicationStatusRepository(
			final CanonicalItemPublicationStatusJpaRepository canonicalItemPublicationStatusRepository)
	{
		this.canonicalItemPublicationStatusRepository = canonicalItemPublicationStatusRepository;
	}

	public CanonicalItemRepository getCanonicalItemRepository()
	{
		return this.canonicalItemRepository;
	}

	@Required
	public void setCanonicalItemRepository(final CanonicalItemRepository canonicalItemRepository)
	{
		this.canonicalItemRepository = canonicalItemRepository;
	}

	/**
	 * Must be positive, because updateCanonicalItemPublicationStatusList partitions by this value.
	 */
	@Required
	public void setMaxUpdateBatchSize(final int maxUpdateBatchSize)
	{
		this.maxUpdateBatchSize = maxUpdateBatchSize;
	}

	/**
	 * Provides the bean factory that createNew uses to build new status entities.
	 */
	@Required
	@Override
	public void setBeanFactory(final JPABeanFactory beanFactory)
	{
		this.beanFactory = beanFactory;
	}

	@Required
	public void setEntityAwareCanonicalItemHelper(final EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper)
	{
		this.entityAwareCanonicalItemHelper = entityAwareCanonicalItemHelper;
	}
}
