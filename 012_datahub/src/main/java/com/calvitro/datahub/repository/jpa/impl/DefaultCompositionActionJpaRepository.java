/*
 * Reads and updates composition actions through a Querydsl-backed repository obtained from the
 * base class. Both paged finders share one private path. They pick a sort, and buildWhereClause
 * turns the filter's statuses, start and end dates and pool into one AND-ed condition. The
 * resulting entity page is then wrapped in a DefaultDataHubPage. completeAction stamps a found
 * action with its item count, status and current time, and findLatestCompletedCompositionAction
 * fetches the single newest finished row for a pool.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.dto.filter.ComparisonOperator;
import com.calvitro.datahub.filter.CompositionActionFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.repository.CompositionActionRepository;
import com.calvitro.datahub.repository.jpa.predicates.CompositionActionPredicates;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.jpa.entities.CompositionActionEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QCompositionActionEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QPublicationActionEntity;
import com.mysema.query.BooleanBuilder;
import com.mysema.query.types.Predicate;
import com.mysema.query.types.expr.BooleanExpression;
import com.mysema.query.types.expr.ComparableExpression;

import java.util.Date;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Default JPA-based implementation of the {@link com.calvitro.datahub.repository.CompositionActionRepository}.
 */
public class DefaultCompositionActionJpaRepository extends AbstractDataHubPoolActionJpaRepository<CompositionAction, CompositionActionEntity>
		implements CompositionActionRepository
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultCompositionActionJpaRepository.class);

	/**
	 * Newest finished actions come first; the string "endTime" must match the entity's property
	 * name, because Sort resolves it by name.
	 */
	@Override
	public DataHubPage<CompositionAction> findAllOrderedByEndTimeDesc(final DataHubPageable dataHubPageable,
			final CompositionActionFilter filter)
	{
		final Sort sort = new Sort(Sort.Direction.DESC, "endTime");
		return findAll(dataHubPageable, filter, sort);
	}

	/**
	 * Orders by primary key ascending, which gives a stable order from one page to the next.
	 */
	@Override
	public DataHubPage<CompositionAction> findAllOrderedByIdAsc(final DataHubPageable dataHubPageable,
			final CompositionActionFilter filter)
	{
		final Sort sort = new Sort(Sort.Direction.ASC, "id");
		return findAll(dataHubPageable, filter, sort);
	}

	/**
	 * PageRequest numbers pages from zero, so page 2 with size 20 covers rows 40 to 59 of the
	 * sorted, filtered result.
	 */
	private DataHubPage<CompositionAction> findAll(final DataHubPageable dataHubPageable, final CompositionActionFilter filter,
			final Sort sort)
	{
		final org.springframework.data.domain.Pageable jpaPageable = new PageRequest(dataHubPageable.getPageNumber(),
				dataHubPageable.getPageSize(), sort);

		final Predicate whereClause = buildWhereClause(filter);
		final Page<CompositionActionEntity> page = getRepository().findAll(whereClause, jpaPageable);

		// The page carries the size and number reported by Spring Data, the total row count for
		// the filter, and the entities themselves, which serve as CompositionAction values.
		return new DefaultDataHubPage(page.getSize(), page.getNumber(), page.getTotalElements(), page.getContent());
	}

	/**
	 * Looks the action up by id and, when found, records the canonical item count, the new status
	 * and the current time as end time. If no row matches, the failure is logged and null is
	 * returned, so callers must check the result.
	 */
	@Override
	public CompositionAction completeAction(final long actionId, final CompositionActionStatusType newStatus,
			final long canonicalItemCount)
	{
		final CompositionActionEntity entity = findOne(Long.valueOf(actionId));
		if (entity == null)
		{
			logger.error("CompositionAction {} could not be found to change status to {}", Long.valueOf(actionId), newStatus);
		}
		else
		{
			entity.setCount(canonicalItemCount);
			entity.setStatus(newStatus);
			entity.setEndTime(new Date());

		}
		return entity;
	}


	/**
	 * Treats any status other than IN_PROGRESS as completed. Sorting by id descending with a
	 * one-row page returns the highest id: for matching actions with ids 5, 9 and 12, action 12 is
	 * returned.
	 */
	@Override
	public Optional<CompositionAction> findLatestCompletedCompositionAction(final DataHubPool pool)
	{
		final Sort sort = new Sort(Sort.Direction.DESC, "id");
		final org.springframework.data.domain.Pageable jpaPageable = new PageRequest(0, 1, sort);
		// The pool must be a DataHubPoolEntity, or the cast throws ClassCastException.
		final com.mysema.query.types.Predicate predicate = CompositionActionPredicates.forPool((DataHubPoolEntity) pool).and(
				CompositionActionPredicates.withoutStatus(CompositionActionStatusType.IN_PROGRESS));
		final Page<CompositionActionEntity> page = getRepository().findAll(predicate, jpaPageable);

		// A total above zero means the one-row page holds an entry, so get(0) has an element to
		// return.
		return page.getTotalElements() > 0L ? Optional.of(page.getContent().get(0)) : Optional.empty();
	}

	/**
	 * Combines each criterion that is set with AND; null criteria are skipped, and a null or empty
	 * status array adds no status condition. The filter itself must not be null, since its getters
	 * are called directly. For example, statuses plus a start date yield status IN (...) AND a
	 * startTime comparison chosen by the start-date operator.
	 */
	private Predicate buildWhereClause(final CompositionActionFilter filter)
	{
		final BooleanBuilder predicateBuilder = new BooleanBuilder();

		if ((filter.getStatuses() != null) && (filter.getStatuses().length > 0))
		{
			predicateBuilder
					.and(QCompositionActionEntity.compositionActionEntity.status.in(filter.getStatuses()));
		}
		if (filter.getStartDate() != null)
		{
			predicateBuilder.and(convertOperator(filter.getStartDateOperator(),
					QCompositionActionEntity.compositionActionEntity.startTime, filter.getStartDate()));
		}
		if (filter.getEndDate() != null)
		{
			predicateBuilder.and(convertOperator(filter.getEndDateOperator(),
					QCompositionActionEntity.compositionActionEntity.endTime, filter.getEndDate()));
		}
		if (filter.getPool() != null)
		{
			// The filter's pool must be a DataHubPoolEntity for this cast to succeed.
			predicateBuilder.and(QCompositionActionEntity.compositionActionEntity.pool.eq((DataHubPoolEntity) filter.getPool()));
		}

		// getValue is null when no criterion was added, and that null is what findAll receives for
		// an empty filter.
		return predicateBuilder.getValue();
	}

	/**
	 * Delegates unchanged to the base class, which builds the comparison used for the start and
	 * end date criteria.
	 */
	@Override
	protected BooleanExpression convertOperator(final ComparisonOperator operator, final ComparableExpression expression,
			final Comparable fieldValue)
	{
		return super.convertOperator(operator, expression, fieldValue);
	}

	/**
	 * Matches by an id predicate; completeAction relies on a null result when no action has that
	 * id.
	 */
	@Override
	public CompositionActionEntity findOne(final Long id)
	{
		return getRepository().findOne(QCompositionActionEntity.compositionActionEntity.id.eq(id));
	}

	@Override
	public Class<CompositionActionEntity> getEntityClass()
	{
		return CompositionActionEntity.class;
	}

	protected QPublicationActionEntity getEntityPath()
	{
		return QPublicationActionEntity.publicationActionEntity;
	}
}
