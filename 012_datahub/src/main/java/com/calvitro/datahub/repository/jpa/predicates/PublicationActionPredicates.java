package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.runtime.domain.jpa.entities.QPublicationActionEntity.publicationActionEntity;

import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for Publication Actions.
 */
public class PublicationActionPredicates
{

	/**
	 * Builds a filter by status for publication actions.
	 * @param statuses statuses to filter by
	 * @return predicate object
	 */
	public static BooleanExpression hasStatuses(final PublicationActionStatusType... statuses)
	{
		// Callers must pass at least one status. If assertions are off, an empty array reaches the
		// IN clause.
		assert statuses != null && statuses.length > 0;
		// A single null element stands for actions with no status; any other input becomes an IN
		// list.
		if (statuses.length == 1 && statuses[0] == null) { return publicationActionEntity.status.isNull(); }
		return publicationActionEntity.status.in(statuses);
	}
}
