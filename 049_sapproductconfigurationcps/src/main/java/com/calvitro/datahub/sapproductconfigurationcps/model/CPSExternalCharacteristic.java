package com.calvitro.datahub.sapproductconfigurationcps.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * DTO representing a CPS external characteristic with its values; its parent item is set while the tree is flattened.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CPSExternalCharacteristic
{
	private String id;
	private List<CPSExternalValue> values;
	private CPSExternalItem parentItem;

	public String getId()
	{
		return id;
	}

	public void setId(final String id)
	{
		this.id = id;
	}

	public List<CPSExternalValue> getValues()
	{
		return values;
	}

	public void setValues(final List<CPSExternalValue> values)
	{
		this.values = values;
	}

	public CPSExternalItem getParentItem()
	{
		return parentItem;
	}

	public void setParentItem(final CPSExternalItem parentItem)
	{
		this.parentItem = parentItem;
	}
}
