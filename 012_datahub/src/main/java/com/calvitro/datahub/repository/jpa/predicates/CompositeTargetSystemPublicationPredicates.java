package com.calvitro.datahub.repository.jpa.predicates;

import com.calvitro.datahub.filter.TargetSystemPublicationFilter;
import com.calvitro.datahub.runtime.domain.jpa.entities.QCompositeTargetSystemPublicationEntity;
import com.mysema.query.BooleanBuilder;
import com.mysema.query.types.expr.BooleanExpression;

/**
 * Target System Publication Predicates.
 */
public class CompositeTargetSystemPublicationPredicates
{

	/**
	 * Builds a filter for Target System Publication entities from the given filter.
	 * @param tsPubFilter filter to filter by
	 * @return predicate object
	 */
	public static BooleanBuilder filteredBy(final TargetSystemPublicationFilter tsPubFilter) {

		final QCompositeTargetSystemPublicationEntity targetSysPubEntity =
				QCompositeTargetSystemPublicationEntity.compositeTargetSystemPublicationEntity;
		// Starts empty. With a null filter, or a filter with no fields set, the builder holds no
		// condition and so restricts nothing.
		final BooleanBuilder bb = new BooleanBuilder();
		if (tsPubFilter != null) {
			if (tsPubFilter.getTargetSystem() != null) {
				bb.and(targetSysPubEntity.targetSystem.id.eq(tsPubFilter.getTargetSystem().getTargetSystemId()));
			}
			if (tsPubFilter.getPool() != null) {
				bb.and(targetSysPubEntity.publicationAction.pool.id.eq(tsPubFilter.getPool().getPoolId()));
			}
			if (tsPubFilter.getStartDate() != null) {
				// Both date bounds are strict. startTime must be after the start date and endTime
				// before the end date, so a value equal to either bound is excluded.
				bb.and(targetSysPubEntity.startTime.after(tsPubFilter.getStartDate()));
			}
			if (tsPubFilter.getEndDate() != null) {
				bb.and(targetSysPubEntity.endTime.before(tsPubFilter.getEndDate()));
			}
			// A null or empty statuses array is skipped, so it never produces an empty IN list.
			if (tsPubFilter.getStatuses() != null &&  tsPubFilter.getStatuses().length > 0) {
				bb.and(targetSysPubEntity.status.in(tsPubFilter.getStatuses()));
			}
		}
		return bb;
	}

	/**
	 * Filters target system publications by id.
	 * @param id id to filter by
	 * @return predicate object
	 */
	public static BooleanExpression hasId(final Long id)
	{
		return QCompositeTargetSystemPublicationEntity.compositeTargetSystemPublicationEntity.id
				.eq(id);
	}

}
