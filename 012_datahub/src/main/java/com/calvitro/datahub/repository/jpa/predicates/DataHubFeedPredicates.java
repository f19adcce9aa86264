package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.runtime.domain.jpa.entities.QDataHubFeedEntity.dataHubFeedEntity;

import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for {@code DataHubFeedEntity} instances.
 */
public class DataHubFeedPredicates
{
	/**
	 * Builds a filter by feed name for {@code DataHubFeedEntity} instances.
	 * @param feedName feed name
	 * @return predicate object
	 */
	public static BooleanExpression hasName(final String feedName)
	{
		// Exact equality on the feed name, with no wildcard handling.
		return dataHubFeedEntity.name.eq(feedName);
	}

	/**
	 * Builds a filter by feed id for {@code DataHubFeedEntity} instances.
	 * @param feedId feed id
	 * @return predicate object
	 */
	public static BooleanExpression hasFeedId(final Long feedId) {

		// Matches on the feed entity's id field.
		return dataHubFeedEntity.id.eq(feedId);
	}

}
