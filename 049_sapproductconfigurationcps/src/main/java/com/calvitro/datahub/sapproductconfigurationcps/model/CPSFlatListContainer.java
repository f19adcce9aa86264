package com.calvitro.datahub.sapproductconfigurationcps.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * DTO representing a CPS flat list container for processing purposes. <br>
 * It is used by the grouping logic.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CPSFlatListContainer
{

	/**
	 * Every instance in pre-order, with the root first.
	 */
	private List<CPSExternalItem> items;
	/**
	 * The same instances without the root, in the same order.
	 */
	private List<CPSExternalItem> subItems;
	/**
	 * All values in traversal order. Index i in one list has no tie to index i in another.
	 */
	private List<CPSExternalValue> values;

	public List<CPSExternalItem> getItems()
	{
		return items;
	}

	public void setItems(final List<CPSExternalItem> items)
	{
		this.items = items;
	}

	public List<CPSExternalItem> getSubItems()
	{
		return subItems;
	}

	public void setSubItems(final List<CPSExternalItem> subItems)
	{
		this.subItems = subItems;
	}

	public List<CPSExternalValue> getValues()
	{
		return values;
	}

	public void setValues(final List<CPSExternalValue> values)
	{
		this.values = values;
	}

}
