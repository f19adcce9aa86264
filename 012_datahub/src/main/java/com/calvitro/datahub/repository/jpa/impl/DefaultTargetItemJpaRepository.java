package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.domain.ManagedTargetItem;
import com.calvitro.datahub.domain.jpa.entities.ManagedTargetItemEntity;
import com.calvitro.datahub.domain.jpa.entities.QManagedTargetItemEntity;
import com.calvitro.datahub.domain.jpa.repositories.ManagedTargetItemJpaRepository;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.repository.TargetItemBatchRepository;
import com.calvitro.datahub.repository.TargetItemRepository;
import com.calvitro.datahub.repository.converter.TargetItemConverter;
import com.calvitro.datahub.repository.jpa.predicates.TargetItemPredicates;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.validation.ValidationException;
import com.mysema.query.BooleanBuilder;
import com.mysema.query.jpa.JPQLQuery;
import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.types.Predicate;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * Implementation of the {@link TargetItemRepository} which uses JPA for target item queries and single item saves,
 * and delegates saving of item lists to a {@link TargetItemBatchRepository}.
 */
public class DefaultTargetItemJpaRepository implements TargetItemRepository
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultTargetItemJpaRepository.class.getName());
	@PersistenceContext
	private EntityManager entityManager;
	private ManagedTargetItemJpaRepository jpaRepository;
	private TargetItemConverter itemConverter;
	private TargetItemBatchRepository batchRepository;

	@Override
	public List<TargetItem> save(final List<TargetItem> items)
	{
		return batchRepository.save(items);
	}

	/**
	 * Find all target items of the given type associated with a target system publication.
	 *
	 * @param itemType The target item type whose items will be searched for.
	 * @param pub      The target system publication the items belong to.
	 * @return the found target items.
	 * @deprecated Please use {@link #findByPublication(String, Collection, DataHubIdBasedPageable)}
	 */
	@Override
	@Deprecated
	public List<TargetItem> findByPublication(final String itemType, final TargetSystemPublication pub)
	{
		// Wraps the single publication in a one-element set so the collection overload does the
		// querying; a null pub becomes a set holding null.
		return findByPublication(itemType, new HashSet<TargetSystemPublication>(){{ add(pub); }});
	}

	/**
	 * Find a page of target items of the given type associated with a target system publication.
	 *
	 * @param itemType The target item type whose items will be searched for.
	 * @param pub      The target system publication the items belong to.
	 * @param pageable A request for information on how to apply paging
	 * @return A {@link DataHubPage}.
	 * @deprecated Please use {@link #findByPublication(String, Collection, DataHubIdBasedPageable)}
	 */
	@Override
	@Deprecated
	public DataHubPage<TargetItem> findByPublication(final String itemType, final TargetSystemPublication pub, final DataHubPageable pageable)
	{
		return findByPublication(itemType, new HashSet<TargetSystemPublication>(){{ add(pub); }}, pageable);
	}

	private Pageable toPageable(final DataHubPageable request)
	{
		// The page number comes straight from the request. Sorting by ascending ID keeps page
		// contents the same from one call to the next, as long as no rows are added or removed.
		return new PageRequest(request.getPageNumber(), request.getPageSize(), TargetItemPredicates.SORT_TARGET_ITEM_ID_ASC);
	}

	/**
	 * Find all target items associated with a target system publication whose ID is greater than that of the
	 * last target item processed in the publication. Queries are comprised of {@link Predicate target item predicates}.
	 *
	 * @param targetItemType   The target item type whose items will be searched for.
	 * @param pub              The target system publication the items belong to.
	 * @param pageable         A request for information on how to apply paging
	 * @return A {@link DataHubPage}.
	 * @deprecated Please use {@link #findByPublication(String, Collection, DataHubIdBasedPageable)}
	 */
	@Override
	@Deprecated
	public DataHubPage<TargetItem> findByPublication(final String targetItemType, final TargetSystemPublication pub, final DataHubIdBasedPageable pageable)
	{
		return findByPublication(targetItemType, new HashSet<TargetSystemPublication>(){{ add(pub); }}, pageable);
	}

	private Pageable toPageable(final DataHubIdBasedPageable request)
	{
		// ID based paging always reads the first page of items after the last processed ID
		return new PageRequest(0, request.getPageSize(), TargetItemPredicates.SORT_TARGET_ITEM_ID_ASC);
	}

	private List<TargetItem> convertQueryResults(final Iterable<ManagedTargetItemEntity> persistedItems)
	{
		// Uses a sequential stream, so the list keeps the query's ID order. An empty result gives
		// an empty list, never null.
		return StreamSupport.stream(persistedItems.spliterator(), false).map(itemConverter::toTargetItem).collect(Collectors.toList());
	}

	/**
	 * Converts the item to an entity and saves it.
	 *
	 * @throws ValidationException if the item is not valid
	 */
	@Override
	public TargetItem save(final TargetItem item) throws ValidationException
	{
		// A null item returns null without reaching the converter or the JPA repository.
		if (item != null)
		{
			final ManagedTargetItemEntity entity = itemConverter.toEntity(item);
			// Converts the instance returned by save, not the entity passed in. JPA may merge into
			// a different managed instance, and that instance is the one carrying the persisted
			// state.
			return itemConverter.toTargetItem((ManagedTargetItem) jpaRepository.save(entity));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Find all target items of the given type associated with any of the given target system publications,
	 * ordered by ID.
	 */
	@Override
	@Deprecated
	public List<TargetItem> findByPublication(final String targetItemType, final Collection<? extends TargetSystemPublication> publications)
	{
		// buildTypeQuery calls equals on the type, so a null type is rejected here with an
		// IllegalArgumentException instead of failing there.
		Preconditions.checkArgument(targetItemType != null, "targetItemType cannot be null");
		// No paging is applied, so every matching item is loaded into memory.
		final Iterable<ManagedTargetItemEntity> found = jpaRepository.findAll(this.buildTypeQuery(targetItemType).and(TargetItemPredicates.hasPublications(publications)),
				TargetItemPredicates.ORDER_ID_ASC);
		return convertQueryResults(found);
	}

	@Override
	@Deprecated
	public DataHubPage<TargetItem> findByPublication(final String targetItemType, final Collection<? extends TargetSystemPublication> publications,
			final DataHubPageable pageable)
	{
		final Page<ManagedTargetItemEntity> found = jpaRepository.findAll(this.buildTypeQuery(targetItemType)
				.and(TargetItemPredicates.hasPublications(publications)), toPageable(pageable));

		logger.debug("Found a {} containing {} {} items", pageable, found.getNumberOfElements(), targetItemType);
		// Page size and number are echoed from the request, not read from the Spring page. The
		// total comes from Spring Data's count of all matching rows.
		return new DefaultDataHubPage<>(pageable.getPageSize(), pageable.getPageNumber(), found.getTotalElements(), convertQueryResults(found));
	}

	/**
	 * Finds all target items of a given target item type in a given set of publications, each target item having ID greater than
	 * set in the {@link DataHubIdBasedPageable}.
	 *
	 * @param targetItemType the type of target items to search (a name of target item extension)
	 * @param publications a set of publications in which the items can be found
	 * @param pageable a pageable holding the last processed ID and the page size
	 * @return found target items (within a page)
	 * @deprecated use {@link #findTargetItemsByPublication(String, Collection, DataHubIdBasedPageable)} instead
	 */
	@Override
	@Deprecated
	public DataHubPage<TargetItem> findByPublication(final String targetItemType, final Collection<? extends TargetSystemPublication> publications,
	                                                 final DataHubIdBasedPageable pageable)
	{
		// Filters on ID greater than the last processed ID and always reads page 0. For IDs 1 to
		// 10, page size 3 and last processed ID 3, this returns 4, 5 and 6. The caller then passes
		// 6 to get the next page.
		final Page<ManagedTargetItemEntity> found = jpaRepository.findAll(this.buildTypeQuery(targetItemType)
				.and(TargetItemPredicates.hasPublications(publications))
				.and(TargetItemPredicates.idGreaterThan(pageable.getLastProcessedId())), toPageable(pageable));

		logger.debug("Found a {} containing {} {} items", pageable, found.getNumberOfElements(), targetItemType);
		// The page number is always 0, because the position is carried by the last processed ID,
		// not by an offset.
		return new DefaultDataHubPage<>(pageable.getPageSize(), 0, found.getTotalElements(), convertQueryResults(found));
	}

	/**
	 * Finds all target items of a given target item type in a given publication, each target item having ID greater than
	 * set in the {@link DataHubIdBasedPageable}.
	 *
	 * @param targetItemType the type of target items to search (a name of target item extension)
	 * @param pub the publication in which the items can be found
	 * @param pageable a pageable holding the last processed ID and the page size
	 * @return found target items
	 */
	@Override
	public List<TargetItem> findTargetItemsByPublication(final String targetItemType, final TargetSystemPublication pub,
	                                                     final DataHubIdBasedPageable pageable)
	{
		return findTargetItemsByPublication(targetItemType, new HashSet<TargetSystemPublication>(){{ add(pub); }}, pageable);
	}

	/**
	 * Finds all target items of a given target item type in a given set of publications, each target item having ID greater than
	 * set in the {@link DataHubIdBasedPageable}.
	 *
	 * @param targetItemType the type of target items to search (a name of target item extension)
	 * @param publications a set of publications in which the items can be found
	 * @param pageable a pageable holding the last processed ID and the page size
	 * @return found target items
	 */
	@Override
	public List<TargetItem> findTargetItemsByPublication(final String targetItemType, final Collection<? extends TargetSystemPublication> publications,
	                                                     final DataHubIdBasedPageable pageable)
	{
		// Same filter as the ID-based findByPublication. Unlike that method, it builds the query
		// directly and returns a plain list.
		final Predicate predicate = this.buildTypeQuery(targetItemType)
				.and(TargetItemPredicates.hasPublications(publications))
				.and(TargetItemPredicates.idGreaterThan(pageable.getLastProcessedId()));

		final QManagedTargetItemEntity item = QManagedTargetItemEntity.managedTargetItemEntity;
		// Querying through the EntityManager skips the count query a Spring Page would run.
		// Querydsl assembles the whole statement, so calling limit before orderBy still sorts
		// before limiting.
		final JPQLQuery qry = new JPAQuery(entityManager)
				.from(item)
				.where(predicate)
				.limit(pageable.getPageSize())
				.orderBy(item.id.asc());

		// Returns at most pageSize items, in ascending ID order.
		final List<ManagedTargetItemEntity> items = qry.list(item);
		logger.debug("Found {} {} items for {} publications and {}", items.size(), targetItemType, publications, pageable);
		return convertQueryResults(items);
	}

	/**
	 * An empty BooleanBuilder adds no condition, so only the publication and ID predicates
	 * restrict the result. A null type throws NullPointerException on equals.
	 */
	private BooleanBuilder buildTypeQuery(final String targetItemType)
	{
		BooleanBuilder builder = new BooleanBuilder();
		// the base "TargetItem" type matches items of all types
		if (!targetItemType.equals("TargetItem"))
		{
			builder = builder.and(TargetItemPredicates.hasType(targetItemType));
		}

		return builder;
	}

	/**
	 * Sets ManagedTargetItemJpaRepository
	 *
	 * @param repo a repository that is being set
	 */
	@Required
	public void setRepository(final ManagedTargetItemJpaRepository repo)
	{
		this.jpaRepository = repo;
	}

	/**
	 * Sets TargetItemConverter
	 *
	 * @param converter a target item converter
	 */
	@Required
	public void setItemConverter(final TargetItemConverter converter)
	{
		this.itemConverter = converter;
	}

	/**
	 * Deletes all target items
	 */
	public void deleteAll()
	{
		// Removes every target item, whatever its type or publication.
		this.jpaRepository.deleteAll();
	}

	@Required
	public void setBatchRepository(final TargetItemBatchRepository batchRepository)
	{
		this.batchRepository = batchRepository;
	}
}
