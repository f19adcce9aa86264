package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.runtime.domain.jpa.entities.QDataLoadingActionEntity.dataLoadingActionEntity;

import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for data loading actions.
 */
public class DataLoadingActionPredicates
{

	/**
	 * Retrieves a filter for data loading actions of the given status.
	 * @param dataLoadingActionStatusType status type
	 * @return predicate object
	 */
	public static BooleanExpression forStatus(final DataLoadingActionStatusType dataLoadingActionStatusType)
	{
		// Equality on a single status. Unlike the hasStatuses predicates, there is no IS NULL
		// branch.
		return dataLoadingActionEntity.status.eq(dataLoadingActionStatusType);
	}

}
