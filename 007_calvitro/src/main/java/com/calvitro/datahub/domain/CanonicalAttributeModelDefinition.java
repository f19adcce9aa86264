/*
 * Describes an attribute of a canonical item type. It ties the attribute to its owning
 * CanonicalItemMetadata, flags whether it is part of the primary key, and holds the
 * CanonicalAttributeDefinitions that feed it.
 */
package com.calvitro.datahub.domain;

import java.util.Set;

/**
 * Canonical attribute model definition, as the hub's services see it; persisted by {@code CanonicalAttributeModelDefinitionEntity}.
 */
public interface CanonicalAttributeModelDefinition extends AttributeDefinition
{
	/**
	 * This field hides the inherited AttributeDefinition._TYPECODE, so each interface name gives
	 * its own type code.
	 */
	String _TYPECODE = "CanonicalAttributeModelDefinition";

	CanonicalItemMetadata getCanonicalItemMetadata();

	void setCanonicalItemMetadata(CanonicalItemMetadata value);

	boolean isPrimaryKey();

	void setPrimaryKey(boolean value);

	Set<CanonicalAttributeDefinition> getAllCanonicalAttributeTransformationDefinitions();

	Set<CanonicalAttributeDefinition> getCanonicalAttributeTransformationDefinitions();

	void setCanonicalAttributeTransformationDefinitions(Set<CanonicalAttributeDefinition> value);

	void addCanonicalAttributeTransformationDefinition(CanonicalAttributeDefinition value);
}
