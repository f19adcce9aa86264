package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.domain.RawItemMetadata;

import java.util.List;

/**
 * Raw Attribute Model Definition repository
 */
public interface RawAttributeModelDefinitionRepository extends GenericRepository<RawAttributeModelDefinition>
{

	/**
	 * Find raw attribute definition for given type and attribute name
	 * @param rawItemMetadata the metadata of the raw item type
	 * @param attributeName the name of the attribute
	 * @return AttributeModelDefinition found in DB or <code>null</code>
	 */
	public RawAttributeModelDefinition findAttributeDefinition(RawItemMetadata rawItemMetadata, String attributeName);

	/**
	 * Find raw attribute definition for given type and attribute name
	 * @param rawItemType the type of the raw item
	 * @param attributeName the name of the attribute
	 * @return AttributeModelDefinition found in DB or <code>null</code>
	 */
	public RawAttributeModelDefinition findAttributeDefinition(String rawItemType, String attributeName);

	/**
	 * Find all raw attribute definition for given type
	 * @param rawItemType the type of the raw item
	 * @return list of all attribute definitions found in the DB
	 */
	public List<RawAttributeModelDefinition> findByRawItemType(String rawItemType);
}
