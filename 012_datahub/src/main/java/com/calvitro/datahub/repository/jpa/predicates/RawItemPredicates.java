package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.domain.jpa.entities.QManagedRawItemEntity.managedRawItemEntity;

import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.filter.RawItemFilter;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataLoadingActionEntity;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.Optional;

import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;

/**
 * Predicates for querying raw items.
 */
public class RawItemPredicates
{
	/**
	 * Spring Data sort on the property "id", highest first, for repository calls that take a Sort.
	 */
	public static final Sort SORT_RAW_ITEM_ID_DESC = new Sort(Direction.DESC, "id");

	/**
	 * Creates a filter by raw item type for {@code RawItemEntity} entries.
	 * @param itemType the type of the raw items; the generic "RawItem" type matches any non-empty type
	 * @return a predicate object
	 */
	public static BooleanExpression hasType(final String itemType)
	{
		// itemType must be non-null because equals is called on it. The literal "RawItem" is the
		// generic type and matches any item with a non-empty type.
		if (itemType.equals("RawItem"))
		{
			return managedRawItemEntity.itemType.isNotEmpty();
		}
		else
		{
			return managedRawItemEntity.itemType.eq(itemType);
		}
	}

	/**
	 * Creates raw item filter condition by Data Pool for {@code RawItemPredicates} instances.
	 * @param pool Pool where to find items by
	 * @return a predicate object
	 */
	public static BooleanExpression inPool(final DataHubPoolEntity pool)
	{
		// A null pool selects items with no pool, not items in every pool.
		return pool != null ? managedRawItemEntity.dataPool.eq(pool) : managedRawItemEntity.dataPool.isNull();
	}

	/**
	 * Creates a filter by loading status for {@code RawItemPredicates} instances.
	 * @param statuses array including the required status
	 * @return a predicate object
	 */
	public static BooleanExpression hasStatuses(final RawItemStatusType... statuses)
	{
		// At least one status is required. Only a lone null element turns into IS NULL.
		assert statuses != null && statuses.length > 0;
		if (statuses.length == 1 && statuses[0] == null) { return managedRawItemEntity.status.isNull(); }
		return managedRawItemEntity.status.in(statuses);
	}

	/**
	 * Creates a filter for the given action.
	 *
	 * @param action entity action instance
	 *
	 * @return predicate object
	 */
	public static BooleanExpression hasAction(final DataLoadingActionEntity action)
	{
		return managedRawItemEntity.dataLoadingAction.eq(action);
	}

	/**
	 * Filter raw items by the status of the action that loaded the item.
	 * @param status action status
	 * @return predicate
	 */
	public static BooleanExpression actionIsInStatus(final DataLoadingActionStatusType status)
	{
		// Navigates into the loading action, so items without an action never match.
		return managedRawItemEntity.dataLoadingAction.status.eq(status);
	}

	/**
	 * Constructs the raw item ID search criteria for a particular ID.
	 * @param id the raw item entity ID
	 * @return search criteria expression
	 */
	public static BooleanExpression hasId(final long id)
	{
		return managedRawItemEntity.id.eq(id);
	}

	/**
	 * Retrieves raw items with ID greater than the provided raw item ID.
	 *
	 * @param lastProcessedRawItemId raw item ID
	 *
	 * @return boolean expression for in-builder.
	 */
	public static BooleanExpression idGreaterThan(final long lastProcessedRawItemId)
	{
		// The comparison is strict. Passing 100 returns items from 101 on, so the last ID of one
		// batch can seed the next.
		return managedRawItemEntity.id.gt(lastProcessedRawItemId);
	}

	/**
	 * Constructs a predicate out of the filter attributes.
	 *
	 * @param filter the filter, must not be null
	 * @return the status predicate, or empty if the filter has no statuses
	 */
	public static Optional<BooleanExpression> filteredBy(final RawItemFilter filter)
	{
		assert filter != null : "don't pass null for the filter";
		// The check is made here because hasStatuses asserts a non-empty array. Null or empty
		// statuses yield Optional.empty rather than a condition.
		if (filter.getStatuses() != null && filter.getStatuses().length > 0)
		{
			return Optional.of(RawItemPredicates.hasStatuses(filter.getStatuses()));
		}
		return Optional.empty();
	}
}
