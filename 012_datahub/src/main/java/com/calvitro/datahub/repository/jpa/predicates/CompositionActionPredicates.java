package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.runtime.domain.jpa.entities.QCompositionActionEntity.compositionActionEntity;

import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.mysema.query.types.expr.BooleanExpression;

/**
 * Composition action predicates.
 */
public class CompositionActionPredicates
{

	/**
	 * Builds a filter by data pool.
	 * @param pool pool for filtering
	 * @return predicate object
	 */
	public static BooleanExpression forPool(final DataHubPoolEntity pool)
	{
		// Compares the pool entity as a whole. There is no null branch here, unlike the inPool
		// predicates.
		return compositionActionEntity.pool.eq(pool);
	}

	/**
	 * Builds a filter by action status.
	 * @param status action status to filter out
	 * @return predicate object
	 */
	public static BooleanExpression withoutStatus(final CompositionActionStatusType status)
	{
		// Keeps actions whose status differs from the given one. By SQL rules, rows with a null
		// status fail the comparison and are left out as well.
		return compositionActionEntity.status.ne(status);
	}
}
