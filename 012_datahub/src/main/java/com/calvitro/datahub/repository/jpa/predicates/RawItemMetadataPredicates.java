package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.domain.jpa.entities.QRawItemMetadataEntity.rawItemMetadataEntity;

import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for {@code RawItemMetadataEntity} instances.
 */
public class RawItemMetadataPredicates
{

	/**
	 * Builds a filter by raw item metadata type.
	 * @param type the type to filter by
	 * @return a predicate object
	 */
	public static BooleanExpression hasType(final String type)
	{
		// Exact equality on the metadata item type.
		return rawItemMetadataEntity.itemType.eq(type);
	}

}
