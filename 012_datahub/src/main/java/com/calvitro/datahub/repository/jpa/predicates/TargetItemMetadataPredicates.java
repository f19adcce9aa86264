package com.calvitro.datahub.repository.jpa.predicates;

import static com.calvitro.datahub.domain.jpa.entities.QTargetItemMetadataEntity.targetItemMetadataEntity;

import com.calvitro.datahub.domain.jpa.entities.TargetSystemEntity;
import com.mysema.query.types.expr.BooleanExpression;

/**
 * Predicates for querying target item metadata.
 */
public class TargetItemMetadataPredicates
{

	/**
	 * Builds a filter for target item type. * is not supported.
	 *
	 * @param type the type to find or null to find IS NULL
	 * @return BooleanExpression
	 */
	public static BooleanExpression hasItemType(final String type)
	{
		// Null becomes IS NULL. Other values are matched exactly, and wildcards such as * are not
		// expanded.
		return type != null ? targetItemMetadataEntity.itemType.eq(type) : targetItemMetadataEntity.itemType.isNull();
	}

	/**
	 * Builds an equality filter for the unique ID value of target item metadata.
	 *
	 * @param id the unique ID of the target item metadata, or null to create an IS NULL expression
	 * @return BooleanExpression
	 */
	public static BooleanExpression hasId(final Long id)
	{
		// Filters on itemMetadataId, the metadata ID field. A null ID selects rows where that
		// field IS NULL.
		return id != null ? targetItemMetadataEntity.itemMetadataId.eq(id) : targetItemMetadataEntity.itemMetadataId.isNull();
	}

	/**
	 * Builds a filter by the target system of target item metadata.
	 *
	 * @param system the target system to match on or null to create a IS NULL expression
	 * @return BooleanExpression
	 */
	public static BooleanExpression has(final TargetSystemEntity system)
	{
		// Compares the whole target system entity. Null selects metadata with no target system.
		return system != null ? targetItemMetadataEntity.targetSystem.eq(system)
				: targetItemMetadataEntity.targetSystem.isNull();
	}
}
