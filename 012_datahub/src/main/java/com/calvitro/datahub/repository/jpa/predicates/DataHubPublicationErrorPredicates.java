package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.runtime.domain.jpa.entities.QDataHubPublicationErrorEntity.dataHubPublicationErrorEntity;

import com.mysema.query.types.expr.BooleanExpression;

/**
 * Data hub publication error entity queries.
 */
public class DataHubPublicationErrorPredicates
{

	/**
	 * Filter by target system publication id.
	 *
	 * @param targetSysPubId target system publication ID
	 * @return predicate object
	 */
	public static BooleanExpression hasTargetSysPublicationId(final Long targetSysPubId)
	{
		// Reaches the publication through the error's targetSystemPublication join and compares
		// that publication's id.
		return dataHubPublicationErrorEntity.targetSystemPublication.id.eq(targetSysPubId);
	}
}
