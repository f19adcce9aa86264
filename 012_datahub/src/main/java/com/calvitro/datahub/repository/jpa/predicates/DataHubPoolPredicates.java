package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.runtime.domain.jpa.entities.QDataHubPoolEntity.dataHubPoolEntity;

import com.mysema.query.types.expr.BooleanExpression;

/**
 * DataHub pool queries.
 */
public class DataHubPoolPredicates
{

	/**
	 * Builds a filter by pool name for {@code DataHubPoolEntity} instances.
	 * @param poolName name of the pool
	 * @return predicate object
	 */
	public static BooleanExpression hasPoolName(final String poolName)
	{
		// Exact equality on the pool name, with no wildcard handling.
		return dataHubPoolEntity.poolName.eq(poolName);
	}

	/**
	 * Builds a filter by pool id for {@code DataHubPoolEntity} instances.
	 * @param poolId id of the pool
	 * @return predicate object
	 */
	public static BooleanExpression hasPoolId(final Long poolId) {

		// Matches on the pool entity's id field.
		return dataHubPoolEntity.id.eq(poolId);
	}

}
