package com.calvitro.datahub.repository.jpa.predicates;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.runtime.domain.jpa.entities.QPublicationRetryEntity;
import com.mysema.query.types.expr.BooleanExpression;

/**
 * Publication retry queries.
 */
public class PublicationRetryPredicates
{
	/**
	 * A public, shared Querydsl root, so callers can add their own conditions on the same alias.
	 */
	public static final QPublicationRetryEntity publicationRetryEntity = QPublicationRetryEntity.publicationRetryEntity;

	/**
	 * Retrieves retry publications for the given target system id.
	 *
	 * @param targetSystemId retries to find
	 *
	 * @return predicate object
	 */
	public static BooleanExpression hasTargetSystemId(final Long targetSystemId)
	{
		return publicationRetryEntity.targetSystemId.eq(targetSystemId);
	}

	/**
	 * Retrieves retry publications for the given target system.
	 *
	 * @param targetSystem target system to find retries for
	 *
	 * @return predicate object
	 */
	public static BooleanExpression hasTargetSystem(final TargetSystem targetSystem)
	{
		// Compares the plain targetSystemId column with the system's ID, with no join.
		// targetSystem must be non-null because its getter is called.
		return publicationRetryEntity.targetSystemId.eq(targetSystem.getTargetSystemId());
	}
}
