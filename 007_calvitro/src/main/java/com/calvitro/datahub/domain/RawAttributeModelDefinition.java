package com.calvitro.datahub.domain;

/**
 * Raw attribute model definition, as the hub's services see it; persisted by {@code RawAttributeModelDefinitionEntity}.
 */
public interface RawAttributeModelDefinition extends AttributeDefinition
{
	String _TYPECODE = "RawAttributeModelDefinition";

	RawItemMetadata getRawItemMetadata();

	void setRawItemMetadata(RawItemMetadata value);
}
