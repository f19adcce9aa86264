package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.lang.reflect.Field;

/**
 * Map the target attribute name to a java Field.
 */
public class TargetAttributeFieldMapping
{
	private final String attributeName;
	/**
	 * Set once in the constructor, which takes the Field before the attribute name. Neither value
	 * is checked for null.
	 */
	private final Field classField;

	/**
	 * Sets fields.
	 * 
	 * @param classField
	 *           the java Field
	 * @param attributeName
	 *           the target attribute name of the corresponding java Field
	 */
	public TargetAttributeFieldMapping(final Field classField, final String attributeName)
	{
		this.classField = classField;
		this.attributeName = attributeName;
	}

	public String getTargetAttributeName()
	{
		return attributeName;
	}

	public Field getClassField()
	{
		return classField;
	}
}
