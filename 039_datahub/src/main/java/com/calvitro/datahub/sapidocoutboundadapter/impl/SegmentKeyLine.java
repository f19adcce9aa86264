package com.calvitro.datahub.sapidocoutboundadapter.impl;

/**
 * Pairs a segment key field mapping with its value.
 */
public class SegmentKeyLine
{
	/**
	 * Both fields are set once in the constructor and never change. Nulls are kept as given.
	 */
	private final TargetAttributeFieldMapping keyField;
	private final String value;

	public SegmentKeyLine(final TargetAttributeFieldMapping keyField, final String value)
	{
		this.keyField = keyField;
		this.value = value;
	}

	/**
	 * @return Returns the mapping of the key field
	 */
	public TargetAttributeFieldMapping getKeyField()
	{
		return keyField;
	}

	/**
	 * @return Returns the value of the key.
	 */
	public String getValue()
	{
		return value;
	}
}
