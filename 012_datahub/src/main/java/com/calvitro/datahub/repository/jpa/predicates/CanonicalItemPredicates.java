package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.domain.jpa.entities.QManagedCanonicalItemEntity.managedCanonicalItemEntity;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.filter.CanonicalItemFilter;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.mysema.query.types.OrderSpecifier;
import com.mysema.query.types.expr.BooleanExpression;

import org.apache.commons.lang.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;

/**
 * Predicates for {@code ManagedCanonicalItemEntity}.
 */
public class CanonicalItemPredicates
{
	/**
	 * Spring Data sort on the entity property "id", for repository calls that take a Sort rather
	 * than a Querydsl ordering.
	 */
	public static final Sort SORT_CANONICAL_ITEM_ID_ASC = new Sort(Direction.ASC, "id");

	/**
	 * Querydsl orderings, for queries built directly on managedCanonicalItemEntity.
	 */
	public static final OrderSpecifier<String> ORDER_INTEGRATION_KEY_ASC = managedCanonicalItemEntity.integrationKey.asc();
	public static final OrderSpecifier<Long> ORDER_CANONICAL_ITEM_ID_DESC = managedCanonicalItemEntity.id.desc();

	public static final Sort SORT_CANONICAL_ITEM_ID_DESC = new Sort(Direction.DESC, "id");

	/**
	 * Creates a filter by item type for {@code CanonicalItemPredicates} instances.
	 * @param canonicalType the type of the canonical item
	 * @return a predicate object
	 */
	public static BooleanExpression hasType(final String canonicalType)
	{
		return managedCanonicalItemEntity.itemType.eq(canonicalType);
	}

	/**
	 * Creates a filter by data pool for {@code CanonicalItemPredicates} instances.
	 * @param pool Pool entity of the canonical items to retreive
	 * @return a predicate object
	 */
	public static BooleanExpression inPool(final DataHubPoolEntity pool)
	{
		// A null pool selects items with no pool, not items in every pool.
		return pool != null ? managedCanonicalItemEntity.dataPool.eq(pool) : managedCanonicalItemEntity.dataPool.isNull();
	}

	/**
	 * Creates a filter by status for {@code CanonicalItemPredicates} instances.
	 * @param statuses the status array
	 * @return a predicate object
	 */
	public static BooleanExpression hasStatuses(final CompositionStatusType... statuses)
	{
		// With no statuses given, the filter matches every item that has some status; items with a
		// null status are left out.
		if (statuses == null || statuses.length == 0) { return managedCanonicalItemEntity.status.isNotNull(); }
		// A lone null element selects items whose status is unset. A null mixed in with other
		// statuses goes into the IN list as it is.
		if (statuses.length == 1 && statuses[0] == null) { return managedCanonicalItemEntity.status.isNull(); }
		return managedCanonicalItemEntity.status.in(statuses);
	}

	/**
	 * Filter by action.
	 * @param action CompositionAction to filter by
	 * @return predicate
	 */
	public static BooleanExpression hasAction(final CompositionAction action)
	{
		// Matches the action by its ID through the compositionAction join. A null action selects
		// items with no action.
		return action != null ?
				managedCanonicalItemEntity.compositionAction.id.eq(action.getActionId()) :
				managedCanonicalItemEntity.compositionAction.isNull();
	}

	/**
	 * Creates a filter by key for {@code CanonicalItemPredicates} instances.
	 * @param intKey the key
	 * @return a predicate object
	 */
	public static BooleanExpression hasKey(final String intKey)
	{
		// A null key becomes IS NULL, so items without an integration key can still be found.
		return intKey != null ? managedCanonicalItemEntity.integrationKey.eq(intKey) : managedCanonicalItemEntity.integrationKey
				.isNull();
	}

	/**
	 * Creates ID equality filter for the {@code CanonicalItemPredicates} instances.
	 * @param id the canonical item ID
	 * @return the predicate object
	 */
	public static BooleanExpression hasId(final long id)
	{
		return managedCanonicalItemEntity.id.eq(id);
	}

	/**
	 * Creates the ID-greater-than filter for {@code CanonicalItemPredicates} instances.
	 * @param lastProcessedCItemId the ID after which canonical items should be included in the search results
	 * @return the predicate object
	 */
	public static BooleanExpression idGreaterThan(final long lastProcessedCItemId)
	{
		// The comparison is strict. Passing 100 returns items from 101 on, so the last ID of one
		// batch can start the next batch.
		return managedCanonicalItemEntity.id.gt(lastProcessedCItemId);
	}

	/**
	 * Constructs a predicate out of the filter attributes.
	 *
	 * @param filter the filter, must not be null
	 * @return a predicate on the filter's statuses and, if set, its integration key
	 */
	public static BooleanExpression filteredBy(final CanonicalItemFilter filter)
	{
		// If assertions are disabled, a null filter instead fails on the next line with a
		// NullPointerException.
		assert filter != null : "don't pass null for the filter";
		BooleanExpression expression = CanonicalItemPredicates.hasStatuses(filter.getStatuses());
		// A null or empty key adds no condition, so the result is filtered by status only.
		if (StringUtils.isNotEmpty(filter.getIntegrationKey()))
		{
			expression = expression.and(managedCanonicalItemEntity.integrationKey.eq(filter
					.getIntegrationKey()));
		}
		return expression;
	}
}
