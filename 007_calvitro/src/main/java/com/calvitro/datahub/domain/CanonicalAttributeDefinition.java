package com.calvitro.datahub.domain;

/**
 * Canonical attribute definition, as the hub's services see it; persisted by {@code CanonicalAttributeDefinitionEntity}.
 */
public interface CanonicalAttributeDefinition
{
	String _TYPECODE = "CanonicalAttributeDefinition";

	String getRawItemType();

	void setRawItemType(String value);

	CanonicalAttributeModelDefinition getCanonicalAttributeModelDefinition();

	void setCanonicalAttributeModelDefinition(CanonicalAttributeModelDefinition value);

	String getReferenceAttribute();

	void setReferenceAttribute(String value);

	boolean isActive();

	void setActive(boolean value);
}
