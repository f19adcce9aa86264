package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;

import java.util.List;

/**
 * Repository for the {@link CanonicalAttributeDefinition} class.
 * Provides query methods for the canonical transformation definitions.
 */
public interface CanonicalTransformationDefinitionRepository extends GenericRepository<CanonicalAttributeDefinition>
{

	/**
	 * Gets the list of transformation definitions for the given raw item type.
	 * @param rawItemType the raw items type.
	 * @return the list of transformation definitions for the given raw item type.
	 */
	List<CanonicalAttributeDefinition> findActiveByRawItemType(String rawItemType);

	/**
	 * Gets the list of transformation definitions for the given canonical item type, and raw item type for the given list of attribute names.
	 * @param canonicalItemType the canonical item type.
	 * @param rawType the raw item type.
	 * @param attributeNames the list of attribute names to fetch.
	 * @return the list of transformation definitions for the given canonical item type, and raw item type for the given list of attribute names.
	 */
	List<CanonicalAttributeDefinition> findActiveByCanonicalTypeAndRawTypeAndAttributeName( String canonicalItemType,
			String rawType, String... attributeNames);
}
