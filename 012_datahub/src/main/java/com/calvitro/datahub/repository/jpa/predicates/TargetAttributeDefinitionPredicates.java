package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.domain.jpa.entities.QTargetAttributeDefinitionEntity.targetAttributeDefinitionEntity;

import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for querying represented target attribute definitions.
 */
public class TargetAttributeDefinitionPredicates
{

	/**
	 * Builds a filter by target item type.
	 *
	 * @param type if null, matches {@code IS NULL}; otherwise equality.
	 * @return BooleanExpression
	 */
	public static BooleanExpression forItemType(final String type)
	{
		// A null type selects definitions whose metadata item type IS NULL, not definitions of
		// every type.
		return type != null ? targetAttributeDefinitionEntity.targetItemMetadata.itemType.eq(type)
				: targetAttributeDefinitionEntity.targetItemMetadata.itemType.isNull();
	}

	/**
	 * Builds a filter by target system name.
	 * @param system system name
	 * @return predicate object
	 */
	public static BooleanExpression forTargetSystemName(final String system)
	{
		// A null name selects definitions whose metadata has no target system at all, rather than
		// a system whose name is null.
		return system != null ? targetAttributeDefinitionEntity.targetItemMetadata.targetSystem.targetSystemName.eq(system)
				: targetAttributeDefinitionEntity.targetItemMetadata.targetSystem.isNull();
	}

	/**
	 * Builds a filter by attribute name.
	 * @param name attribute name
	 * @return predicate object
	 */
	public static BooleanExpression hasName(final String name)
	{
		// A null name becomes IS NULL; any other value is matched exactly.
		return name != null ? targetAttributeDefinitionEntity.attributeName.eq(name)
				: targetAttributeDefinitionEntity.attributeName.isNull();
	}

}
