/*
 * Holds the data an IDoc export needs for one segment: the segment name, two lists of
 * target-attribute-to-field mappings, the parent segments' own metadata, reflective fields and the
 * attribute that holds the IDoc key. It has no logic. Every value is stored as given, null
 * included, and each getter returns the stored reference, so changes a caller makes to a list show
 * through here.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.model.DataItemAttribute;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Provides meta data of an IDoc segment which is used during export.
 */
public class IDocSegmentMetaData {

	private String segmentName;
	private List<TargetAttributeFieldMapping> segtKeyMappings;
	private List<TargetAttributeFieldMapping> attributeFieldMappings;

	/**
	 * Parent entries are instances of this same class, so a chain of segments can be walked upward
	 * through this list.
	 */
	private List<IDocSegmentMetaData> parentMetaData;
	private FieldInfo fieldInfo;
	private Field segAttrField;
	private DataItemAttribute iDocKeyFieldAttribute;

	public List<TargetAttributeFieldMapping> getAttributeFieldMappings() {
		return attributeFieldMappings;
	}

	public void setAttributeFieldMappings(final List<TargetAttributeFieldMapping> mappings) {
		attributeFieldMappings = mappings;
	}

	public List<IDocSegmentMetaData> getParentMetaData() {
		return parentMetaData;
	}

	public void setParentMetaData(final List<IDocSegmentMetaData> parentMetaData) {
		this.parentMetaData = parentMetaData;
	}

	public String getSegmentName() {
		return segmentName;
	}

	public void setSegmentName(final String segmentName) {
		this.segmentName = segmentName;
	}

	public List<TargetAttributeFieldMapping> getSegmentKeyMappings() {
		return segtKeyMappings;
	}

	public void setSegmentKeyMappings(final List<TargetAttributeFieldMapping> segmentKeyFields) {
		segtKeyMappings = segmentKeyFields;
	}

	public FieldInfo getFieldInfo() {
		return fieldInfo;
	}

	public void setFieldInfo(final FieldInfo fieldInfo) {
		this.fieldInfo = fieldInfo;
	}

	/**
	 * Stores the reflective field without checking its type or accessibility.
	 */
	public void setSegmentAttributeField(final Field field) {
		segAttrField = field;
	}

	public Field getSegmentAttributeField() {
		return segAttrField;
	}

	public DataItemAttribute getiDocKeyFieldAttribute() {
		return iDocKeyFieldAttribute;
	}

	public void setiDocKeyFieldAttribute(final DataItemAttribute iDocKeyFieldAttribute) {
		this.iDocKeyFieldAttribute = iDocKeyFieldAttribute;
	}

}
