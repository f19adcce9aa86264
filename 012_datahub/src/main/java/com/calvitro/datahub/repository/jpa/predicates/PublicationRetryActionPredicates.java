package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.runtime.domain.jpa.entities.QPublicationRetryActionEntity.publicationRetryActionEntity;

import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for Retry Actions.
 */
public class PublicationRetryActionPredicates
{

	/**
	 * Builds a filter by status for publication retry actions.
	 * @param statuses statuses to filter by
	 * @return predicate object
	 */
	public static BooleanExpression hasStatuses(final PublicationActionStatusType... statuses)
	{
		// Callers must pass at least one status. If assertions are off, an empty array reaches the
		// IN clause.
		assert statuses != null && statuses.length > 0;
		// A single null element stands for retry actions with no status; any other input becomes
		// an IN list.
		if (statuses.length == 1 && statuses[0] == null) { return publicationRetryActionEntity.status.isNull(); }
		return publicationRetryActionEntity.status.in(statuses);
	}
}
