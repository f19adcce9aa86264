package com.calvitro.datahub.domain;

/**
 * Attribute definition, as the hub's services see it; persisted by {@code AttributeDefinitionEntity}.
 */
public interface AttributeDefinition
{
	String _TYPECODE = "AttributeDefinition";

	String getAttributeName();

	void setAttributeName(String value);

	boolean isSecured();

	void setSecured(boolean value);

	boolean isLocalizable();

	void setLocalizable(boolean value);

	boolean isCollection();

	void setCollection(boolean value);
}
