/*
 * Links one target attribute name to a reflective class field and a data item attribute for
 * exporting an IDoc segment field. It only stores the three values as given, with no checks, so
 * any of them may be null.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.model.DataItemAttribute;

import java.lang.reflect.Field;

/**
 * Provides mapping details of an IDoc segment field which is used during export.
 */
public class TargetAttributeFieldMapping {

	private String tgtAttrName;
	private Field classField;
	private DataItemAttribute dataItemAttribute;


	public String getTargetAttributeName() {
		return tgtAttrName;
	}

	public void setTargetAttributeName(final String tgtAttrName) {
		this.tgtAttrName = tgtAttrName;
	}

	public Field getClassField() {
		return classField;
	}

	public void setClassField(final Field field) {
		classField = field;
	}

	public DataItemAttribute getDataItemAttribute() {
		return dataItemAttribute;
	}

	public void setDataItemAttribute(final DataItemAttribute dataItemAttribute) {
		this.dataItemAttribute = dataItemAttribute;
	}

}
