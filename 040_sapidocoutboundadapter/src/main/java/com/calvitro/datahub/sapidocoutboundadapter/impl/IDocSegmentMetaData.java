package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.util.Collections;
import java.util.List;

/**
 * Contains meta data of an IDoc segment (class).
 * 
 *
 */
public class IDocSegmentMetaData
{
	/**
	 * Only this list has a non-null default; the other fields stay null until set.
	 */
	private List<TargetAttributeFieldMapping> attributeFieldMappings;
	private FieldInfo fieldInfo;
	private String iDocKeyFieldAttributeName;
	/**
	 * This holds the ancestor segments' metadata and stays null until setParentMetaData is called.
	 */
	private List<IDocSegmentMetaData> parentMetaData;
	private List<TargetAttributeFieldMapping> segtKeyMappings;

	/**
	 * Default Ctor.
	 */
	public IDocSegmentMetaData()
	{
		// The default empty list is immutable, so mappings must be supplied through the setter
		// rather than added to it.
		this.attributeFieldMappings = Collections.emptyList();
	}

	/**
	 * Gets a list of attribute/field name mappings of a specific IDoc segment.
	 * 
	 * @return List of attribute/field name mappings of an IDoc segment.
	 */
	public List<TargetAttributeFieldMapping> getAttributeFieldMappings()
	{
		// This returns the stored list itself, so changes made by callers are seen here.
		return this.attributeFieldMappings;
	}

	/**
	 * Get the field info of an IDoc segment.
	 * 
	 * @return The field info of an IDoc segment.
	 */
	public FieldInfo getFieldInfo()
	{
		return this.fieldInfo;
	}

	/**
	 * Gets the name of the field for the IDoc key of an IDoc segment.
	 * 
	 * @return The name of the field uniquely identifying an IDoc segment.
	 */
	public String getiDocKeyFieldAttributeName()
	{
		return this.iDocKeyFieldAttributeName;
	}

	/**
	 * Gets a list of metadata about its parent segment.
	 * 
	 * @return List of metadata about its parent segment.
	 */
	public List<IDocSegmentMetaData> getParentMetaData()
	{
		return this.parentMetaData;
	}

	/**
	 * Gets the segments keys mapping.
	 * 
	 * @return The segments keys mapping
	 */
	public List<TargetAttributeFieldMapping> getSegmentKeyMappings()
	{
		return this.segtKeyMappings;
	}

	/**
	 * Sets a list of attribute/field name mappings of a specific IDoc segment.
	 * 
	 * @param mappings List of attribute/field name mappings of a specific IDoc segment.
	 */
	public void setAttributeFieldMappings(final List<TargetAttributeFieldMapping> mappings)
	{
		// The reference is stored as given. A null replaces the empty default, so later readers
		// must handle null.
		this.attributeFieldMappings = mappings;
	}

	/**
	 * Sets the field info of an IDoc segment.
	 * 
	 * @param fldInf The filed info of an IDoc segment.
	 */
	public void setFieldInfo(final FieldInfo fldInf)
	{
		this.fieldInfo = fldInf;
	}

	/**
	 * Sets the name of the field for the IDoc key of an IDoc segment.
	 * 
	 * @param iDocKeyFldAttrName Name of the field for the IDoc key of an IDoc segment.
	 */
	public void setiDocKeyFieldAttributeName(final String iDocKeyFldAttrName)
	{
		this.iDocKeyFieldAttributeName = iDocKeyFldAttrName;
	}

	/**
	 * Sets the metadata about its parent segments.
	 * 
	 * @param prntMetaDt Hierarchical information about its parent/ascendant segments/ancestry.
	 */
	public void setParentMetaData(final List<IDocSegmentMetaData> prntMetaDt)
	{
		this.parentMetaData = prntMetaDt;
	}

	/**
	 * Sets the segments keys mapping.
	 * 
	 * @param segmentKeyFields The segments keys mapping
	 */
	public void setSegmentKeyMappings(final List<TargetAttributeFieldMapping> segmentKeyFields)
	{
		this.segtKeyMappings = segmentKeyFields;
	}
}
