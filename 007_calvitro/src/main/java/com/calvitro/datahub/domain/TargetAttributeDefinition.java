/*
 * Describes an attribute of a target item type. It carries a transformation expression and an
 * export code, plus flags for mandatory in header, export code expression and active.
 */
package com.calvitro.datahub.domain;

/**
 * Target attribute definition, as the hub's services see it; persisted by {@code TargetAttributeDefinitionEntity}.
 */
public interface TargetAttributeDefinition extends AttributeDefinition
{
	/**
	 * This field hides AttributeDefinition._TYPECODE, so the two interfaces each keep their own
	 * code.
	 */
	String _TYPECODE = "TargetAttributeDefinition";

	TargetItemMetadata getTargetItemMetadata();

	void setTargetItemMetadata(TargetItemMetadata value);

	String getTransformationExpression();

	void setTransformationExpression(String value);

	String getExportCode();

	void setExportCode(String value);

	boolean isMandatoryInHeader();

	void setMandatoryInHeader(boolean value);

	boolean isExportCodeExpression();

	void setExportCodeExpression(boolean value);

	boolean isActive();

	void setActive(boolean isActive);
}
