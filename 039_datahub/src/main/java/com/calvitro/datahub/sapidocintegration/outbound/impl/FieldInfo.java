/*
 * Holds reflective details of one field: its class, whether it is a collection, and the Field
 * object in the parent segment; all values are set and read without checks.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import java.lang.reflect.Field;

public class FieldInfo
{
	private Class<?> fieldClass;
	private boolean isCollection;
	private Field fieldInPrntSeg;
	
	public Class<?> getFieldClass()
	{
		return fieldClass;
	}

	public void setFieldClass(final Class<?> fieldClass)
	{
		this.fieldClass = fieldClass;
	}

	public boolean isCollection()
	{
		return isCollection;
	}

	public void setCollection(final boolean isCollection)
	{
		this.isCollection = isCollection;
	}

	public Field getFieldInParentSegment()
	{
		return fieldInPrntSeg;
	}

	public void setFieldInParentSegment(final Field fieldInPrntSeg)
	{
		this.fieldInPrntSeg = fieldInPrntSeg;
	}
}
