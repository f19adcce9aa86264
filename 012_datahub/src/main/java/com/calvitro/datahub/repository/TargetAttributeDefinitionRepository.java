package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.TargetAttributeDefinition;

import java.util.List;

/**
 * Definitions are keyed by item type, attribute name and target system id.
 * findAttributeDefinitions can return several matches, active or not, and returns an empty list
 * when nothing matches. findActiveAttributeDefinition returns at most one and returns null
 * instead.
 */
public interface TargetAttributeDefinitionRepository extends GenericRepository<TargetAttributeDefinition>
{
	
	/**
	 * Finds any {@link TargetAttributeDefinition} for the specified parameters.
	 *
	 * @param targetItemType the item type to retrieve definition for
	 * @param attributeName the name of the attribute to retrieve definition for
	 * @param tsId the target system id to retrieve definition for
	 * @return a list containing definitions. This list can be empty but is guaranteed to not be {@code null}.
	 */
	List<TargetAttributeDefinition> findAttributeDefinitions(String targetItemType, String attributeName, String tsId);
	
	/**
	 * Finds active {@link TargetAttributeDefinition} for the specified parameters.
	 *
	 * @param targetItemType the item type to retrieve definition for
	 * @param attributeName the name of the attribute to retrieve definition for
	 * @param tsId the target system id to retrieve definition for
	 * @return target attribute definition or <code>null</code> 
	 */
	TargetAttributeDefinition findActiveAttributeDefinition(final String targetItemType,final String attributeName,final String tsId) ;

	/**
	 * Finds list of all target attribute definitions for the specified parameters.
	 *
	 * @param targetItemType the target item type to retrieve definitions for
	 * @param targetSystem   the target system to retrieve definitions for
	 * @return a list containing definitions. This list can be empty but is guaranteed to not be {@code null}.
	 */
	List<TargetAttributeDefinition> findByTargetItemTypeAndTargetSystem(String targetItemType, String targetSystem);
}
