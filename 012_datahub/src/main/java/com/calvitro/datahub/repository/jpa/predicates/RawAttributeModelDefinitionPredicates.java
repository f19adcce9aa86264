package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.domain.jpa.entities.QRawAttributeModelDefinitionEntity.rawAttributeModelDefinitionEntity;

import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for querying the Raw Attributes mapping model.
 */
public class RawAttributeModelDefinitionPredicates
{
	/**
	 * Creates a filter for {@code RawAttributeModelDefinitionEntity} instances by their associated
	 * raw metadata entity's type.
	 * @param type the type to filter by
	 * @return a predicate object
	 */
	public static BooleanExpression hasRawItemType(final String type)
	{
		// The type is held by the joined rawItemMetadata, so this compares the metadata's item
		// type.
		return rawAttributeModelDefinitionEntity.rawItemMetadata.itemType.eq(type);
	}

	/**
	 * Creates a filter for {@code RawAttributeModelDefinitionEntity} instances given an attribute name.
	 * @param attr the attribute name
	 * @return a predicate object
	 */
	public static BooleanExpression hasAttributeName(final String attr)
	{
		// Exact match on the attribute name. Combine it with hasRawItemType to select one
		// attribute of one type.
		return rawAttributeModelDefinitionEntity.attributeName.eq(attr);
	}
}
