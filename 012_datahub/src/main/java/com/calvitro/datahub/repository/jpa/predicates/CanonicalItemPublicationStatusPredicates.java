package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.runtime.domain.jpa.entities.QCanonicalItemPublicationStatusEntity.canonicalItemPublicationStatusEntity;

import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.mysema.query.BooleanBuilder;

/**
 * Canonical item publication status queries.
 */
public class CanonicalItemPublicationStatusPredicates
{
	/**
	 * Constructs a filter by publication ID and canonical item publication status types.
	 *
	 * @param targetSystemPublicationActivationId publication ID
	 * @param statuses statuses
	 * @return predicate object
	 */
	public static BooleanBuilder hasPublicationIdAndCanonicalItemPublicationStatusTypes(
			final Long targetSystemPublicationActivationId, final CanonicalItemPublicationStatusType... statuses)
	{
		// The publication ID condition is always present; statuses only narrow it further. The
		// result is a BooleanBuilder, so callers can and() more conditions onto it.
		final BooleanBuilder bb = new BooleanBuilder(
				canonicalItemPublicationStatusEntity.targetSystemPublication.id.eq(targetSystemPublicationActivationId));
		// An empty array adds no status test, so rows of every status for the publication match,
		// including rows with a null status.
		if (statuses.length != 0)
		{
			bb.and(canonicalItemPublicationStatusEntity.status.in(statuses));
		}
		return bb;
	}

	/**
	 * Constructs a filter by canonical item publication status types.
	 *
	 * @param statuses statuses
	 * @return predicate object
	 */
	public static BooleanBuilder hasCanonicalItemPublicationStatusTypes(final CanonicalItemPublicationStatusType... statuses)
	{
		// With no statuses, this matches any row whose status is non-null rather than every row.
		if (statuses == null || statuses.length == 0)
		{
			return new BooleanBuilder(canonicalItemPublicationStatusEntity.status.isNotNull());
		}
		return new BooleanBuilder(canonicalItemPublicationStatusEntity.status.in(statuses));
	}

	/**
	 * Retrieves the canonical item status publications in the given pool.
	 *
	 * @param pool pool containing the canonical items
	 *
	 * @return predicate object
	 */
	public static BooleanBuilder hasPoolOf(final DataHubPool pool)
	{
		// Reaches the pool through canonicalItem and compares only its ID. The pool must be
		// non-null because getPoolId is called on it.
		return new BooleanBuilder(canonicalItemPublicationStatusEntity.canonicalItem.dataPool.id.eq(pool.getPoolId()));
	}

	/**
	 * Retrieve canonical item publication statuses out of target system publications for the given target system.
	 *
	 * @param targetSystemId target system
	 *
	 * @return predicate object
	 */
	public static BooleanBuilder hasTargetSystemId(final Long targetSystemId)
	{
		// Navigates publication, then target system, then ID, so only statuses whose publication
		// belongs to that system match.
		return new BooleanBuilder(canonicalItemPublicationStatusEntity.targetSystemPublication.targetSystem.id.eq(targetSystemId));
	}

	/**
	 * Retrieve canonical item publication status for canonical items of the given type.
	 *
	 * @param canonicalItemType canonical item type
	 *
	 * @return predicate object
	 */
	public static BooleanBuilder hasCanononicalItemType(final String canonicalItemType)
	{
		return new BooleanBuilder(canonicalItemPublicationStatusEntity.canonicalItem.itemType.eq(canonicalItemType));
	}

	/**
	 * Retrieve canonical item publication statuses for a particular canonical item ID.
	 * 
	 * @param canonicalItemId the canonical item ID
	 * @return predicate object
	 */
	public static BooleanBuilder hasCanonicalItemId(final Long canonicalItemId)
	{
		return new BooleanBuilder(canonicalItemPublicationStatusEntity.canonicalItem.id.eq(canonicalItemId));
	}

	/**
	 * Retrieve canonical item publications statuses that are out of the given target system publication.
	 *
	 * @param targetSystemPublication target system publication
	 *
	 * @return predicate object
	 */
	public static BooleanBuilder hasTargetSystemPublication(final TargetSystemPublication targetSystemPublication)
	{
		// Delegates to the ID form. The publication must be non-null because getPublicationId is
		// called on it.
		return hasTargetSystemPublicationId(targetSystemPublication.getPublicationId());
	}

	/**
	 * Retrieve canonical item publications statuses that are out of the target system publication with the given id.
	 *
	 * @param targetSystemPublicationId target system publication id
	 * @return predicate object
	 */
	public static BooleanBuilder hasTargetSystemPublicationId(final Long targetSystemPublicationId)
	{
		return new BooleanBuilder(canonicalItemPublicationStatusEntity.targetSystemPublication.id.eq(targetSystemPublicationId));
	}
}
