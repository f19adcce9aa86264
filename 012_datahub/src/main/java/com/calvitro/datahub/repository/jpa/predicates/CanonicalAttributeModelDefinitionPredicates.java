package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.domain.jpa.entities.QCanonicalAttributeModelDefinitionEntity.canonicalAttributeModelDefinitionEntity;

import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for querying the Canonical Attributes mapping model.
 */
public class CanonicalAttributeModelDefinitionPredicates
{

	/**
	 * Constructs the type filter for {@code CanonicalAttributeModelDefinitionEntity} instances.
	 * @param canonicalType the canonical type
	 * @return a predicate object
	 */
	public static BooleanExpression hasCanonicalItemType(final String canonicalType)
	{
		// The type is held by the joined canonicalItemMetadata, not by the definition, so this
		// matches definitions whose metadata item type equals canonicalType.
		return canonicalAttributeModelDefinitionEntity.canonicalItemMetadata.itemType.eq(canonicalType);
	}

	/**
	 * Constructs an attribute name filter for {@code CanonicalAttributeModelDefinitionEntity} instances.
	 * @param attribute the canonical attribute
	 * @return a predicate object
	 */
	public static BooleanExpression hasAttributeName(final String attribute)
	{
		return canonicalAttributeModelDefinitionEntity.attributeName.eq(attribute);
	}

	/**
	 * Constructs an attribute primary-key filter for {@code CanonicalAttributeModelDefinitionEntity} instances.
	 * @param isPk {@code true} to filter down to the attribute corresponding to a primary key in the canonical table; {@code false}
	 *                         to filter to non-primary-key attributes
	 * @return a predicate object
	 */
	public static BooleanExpression isPrimaryKey(final boolean isPk)
	{
		// Plain equality on the flag. By SQL rules, rows whose primaryKey is null match neither
		// true nor false.
		return canonicalAttributeModelDefinitionEntity.primaryKey.eq(isPk);
	}
}
