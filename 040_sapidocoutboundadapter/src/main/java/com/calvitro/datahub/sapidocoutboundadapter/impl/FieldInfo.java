package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.lang.reflect.Field;

/**
 *
 * Contains information about the field in the parent segment bean class which contains the value for this IDoc segment.
 * Also contains information about the value field for the IDoc segment.
 * The value field is determined based on the 'fieldClass' instance.
 */
public class FieldInfo
{
	/**
	 * All three fields are final and set only in the constructor; null arguments are stored as
	 * given.
	 */
	private final Class<?> fieldClass;
	/**
	 * The value class and the parent field are passed separately and not checked against each
	 * other, so fieldClass need not equal this field's declared type.
	 */
	private final Field fieldInPrntSeg;
	/**
	 * This flag is taken as given, not derived from the field's type.
	 */
	private final boolean isCollection;

	/**
	 * Ctor.
	 * 
	 * @param fldCls The class representing the value field of the IDoc segment.
	 * @param fldPrntSeg The field in the parent segment class containing the attribute/field for the IDoc segment.
	 * @param isColctn Indicates if the field containing the segment attribute/field is a collection instance.
	 */
	public FieldInfo(final Class<?> fldCls, final Field fldPrntSeg, final boolean isColctn)
	{
		this.fieldClass = fldCls;
		this.fieldInPrntSeg = fldPrntSeg;
		this.isCollection = isColctn;
	}

	/**
	 * Fetches the class representing the value field of the IDoc segment.
	 * 
	 * @return The value field class for the IDoc segment.
	 */
	public Class<?> getFieldClass()
	{
		return this.fieldClass;
	}

	/**
	 * Fetches the field in the parent segment class containing the value for this IDoc segment.
	 * 
	 * @return The field in the parent IDoc segment class containing the value for this IDoc segment.
	 */
	public Field getFieldInParentSegment()
	{
		return this.fieldInPrntSeg;
	}

	/**
	 * Indicates if the field in the parent segment containing the value for this IDoc segment is a collection instance.
	 * 
	 * @return <code>true</code> if the field in the parent segment containing the value for this IDoc segment is a collection
	 *         instance, otherwise <code>false</code>.
	 */
	public boolean isCollection()
	{
		return this.isCollection;
	}
}
