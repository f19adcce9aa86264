package com.calvitro.datahub.repository.jpa.predicates;

import com.calvitro.datahub.runtime.domain.jpa.entities.QSubTargetSystemPublicationEntity;
import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for finding sub publication objects.
 */
public class SubTargetSystemPublicationPredicates
{

	/**
	 * Finds sub target system publications by id.
	 * @param id id to filter by
	 * @return predicate object
	 */
	public static BooleanExpression hasId(final Long id) {

		// Matches on the sub publication entity's id field.
		return QSubTargetSystemPublicationEntity.subTargetSystemPublicationEntity.id.eq(id);
	}

}
