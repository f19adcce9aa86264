package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlElement;

/**
 * Functional but nested/encapsulated mapping obtained from an IDoc Java bean
 * between the field name and the target attribute name.
 * 
 *
 */
public class TargetAttributeFieldMapping
{
	private final Field classField;

	/**
	 * Ctor.
	 * 
	 * @param clsField Instance of the {@code java.lang.reflect.Field} class representing a single field
	 *           of an IDoc java bean class
	 */
	public TargetAttributeFieldMapping(final Field clsField)
	{
		this.classField = clsField;
	}

	/**
	 * Returns the name of the field as defined in the {@code javax.xml.bind.annotation.XmlElement} annotation of the field
	 * 
	 * @return name of the field from {@code javax.xml.bind.annotation.XmlElement#name()}
	 */
	public String getTargetAttributeName()
	{
		// The field must carry @XmlElement; otherwise getAnnotation returns null and this throws
		// NullPointerException. An element without an explicit name yields "##default".
		return this.classField.getAnnotation(XmlElement.class).name();
	}

	/**
	 * 
	 * @return java.lang.reflect.Field field instance representing the type and name of the class field
	 */
	public Field getClassField()
	{
		return this.classField;
	}

	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("TargetAttributeFieldMapping [classField=");
		builder.append(this.classField);
		builder.append(", getTargetAttributeName()=");
		// This uses the same annotation lookup, so toString also throws for an unannotated field.
		builder.append(this.getTargetAttributeName());
		builder.append("]");
		return builder.toString();
	}
}
