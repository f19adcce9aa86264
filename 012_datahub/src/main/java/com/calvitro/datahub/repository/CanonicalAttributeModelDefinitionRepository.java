package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;

import java.util.List;

/**
 * Interface to access the CanonicalAttributeModelDefinition table.
 */
public interface CanonicalAttributeModelDefinitionRepository extends GenericRepository<CanonicalAttributeModelDefinition>
{

	/**
	 * Finds the {@link com.calvitro.datahub.domain.CanonicalAttributeModelDefinition} with the given {@code canonicalTypeCode} and {@code attributeName}.
	 *
	 * @param canonicalTypeCode
	 *           the type of the canonical attribute model
	 * @param attributeName
	 *           the name of the canonical attribute mode
	 * @return {@link com.calvitro.datahub.domain.CanonicalAttributeModelDefinition}.
	 */
	CanonicalAttributeModelDefinition findAttributeDefinition(String canonicalTypeCode, String attributeName);


	/**
	 * Finds the {@link com.calvitro.datahub.domain.CanonicalAttributeModelDefinition} with the given {@code CanonicalItemMetadata} and {@code attributeName}.
	 *
	 * @param canonicalItemType
	 *           the type of canonical item
	 * @param attributeName
	 *           the name of the attribute
	 * @return the canonical attribute model definition
	 */
	CanonicalAttributeModelDefinition findAttributeDefinition(CanonicalItemMetadata canonicalItemType, String attributeName);

	/**
	 * Finds all the {@link com.calvitro.datahub.domain.CanonicalAttributeModelDefinition} with the given {@code canonicalType}.
	 *
	 * @param canonicalType
	 *           type of the canonical attributes
	 * @return list with the definitions
	 */
	List<CanonicalAttributeModelDefinition> findByCanonicalItemType(String canonicalType);

	/**
	 * Finds all the {@link com.calvitro.datahub.domain.CanonicalAttributeModelDefinition}'s with the given {@code canonicalType}
	 * which has primaryKey as true.
	 *
	 * @param canonicalItem
	 *           type of the canonical attributes
	 * @return list with the definitions
	 */
	List<CanonicalAttributeModelDefinition> findByCanonicalItemTypeAndPrimaryKeyIsTrue(String canonicalItem);

}
