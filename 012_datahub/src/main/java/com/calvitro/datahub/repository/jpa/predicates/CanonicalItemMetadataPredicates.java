package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.domain.jpa.entities.QCanonicalItemMetadataEntity.canonicalItemMetadataEntity;

import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for {@code CanonicalItemMetadataEntity} instances.
 */
public class CanonicalItemMetadataPredicates
{

	/**
	 * Creates a filter by canonical item type for {@code CanonicalItemMetadataEntity} instances.
	 * @param itemType the type
	 * @return the predicate object
	 */
	public static BooleanExpression hasItemType(final String itemType)
	{
		// Exact equality on the metadata's own item type, with no wildcard handling.
		return canonicalItemMetadataEntity.itemType.eq(itemType);
	}

	/**
	 * Creates a filter by canonical item metadata ID for a {@code CanonicalItemMetadataEntity} instance.
	 * @param itemMetadataId the ID of the canonical metadata
	 * @return the predicate object
	 */
	public static BooleanExpression hasCanonicalItemMetadataId(final Long itemMetadataId)
	{
		// Filters on itemMetadataId, the metadata ID field. The boxed ID is used as given, with no
		// null branch here.
		return canonicalItemMetadataEntity.itemMetadataId.eq(itemMetadataId);
	}

}
