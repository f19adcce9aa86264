package com.calvitro.datahub.model;

/**
 * Attribute of a target item type, with the code it is exported under.
 */
public interface TargetDataItemAttribute extends DataItemAttribute<Object>
{
	String getExportCode();

	/**
	 * @return true if {@link #getExportCode()} is an expression to evaluate rather than a literal code
	 */
	boolean isExportCodeExpression();
}
