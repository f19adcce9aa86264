package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.domain.jpa.entities.QCanonicalAttributeDefinitionEntity.canonicalAttributeDefinitionEntity;

import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for {@link com.calvitro.datahub.domain.jpa.entities.CanonicalAttributeDefinitionEntity} instances.
 */
public class CanonicalTransformationDefinitionPredicates
{

	/**
	 * Builds a filter by raw item type for {@code CanonicalAttributeDefinitionEntity} instances.
	 *
	 * @param rawItemType the type to filter by
	 * @return predicate object
	 */
	public static BooleanExpression hasRawItemType(final String rawItemType)
	{
		return canonicalAttributeDefinitionEntity.rawItemType.eq(rawItemType);
	}

	/**
	 * Builds a filter by active flag for {@code CanonicalAttributeDefinitionEntity} instances.
	 * @return predicate
	 */
	public static BooleanExpression isActive()
	{
		return canonicalAttributeDefinitionEntity.active.eq(true);
	}
}
