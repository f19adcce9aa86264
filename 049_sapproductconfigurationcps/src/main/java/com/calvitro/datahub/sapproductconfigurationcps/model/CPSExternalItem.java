/*
 * Models one instance node of the configuration tree, filled by Jackson through its setters with
 * unknown properties skipped. Besides its own keys, quantity and flags it holds characteristics
 * and child instances, forming a tree the grouping handler flattens depth-first. The parent link
 * is set on each child during flattening so later steps can read the parent's id.
 */
package com.calvitro.datahub.sapproductconfigurationcps.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * DTO representing a CPS external item and its related information. It is used by Jackson when deserializing the CPS XML
 * data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CPSExternalItem
{

	private String id;
	private CPSExternalObjectKey objectKey;
	private String objectKeyAuthor;
	private String bomPosition;
	/**
	 * Supplies the class type, id and type written for each non-root instance.
	 */
	private CPSExternalObjectKey bomPositionObjectKey;
	private String bomPositionAuthor;
	/**
	 * Its value and unit are written per instance; the unit goes through the unit code map first.
	 */
	private CPSQuantity quantity;
	private boolean fixedQuantity;
	private boolean salesRelevant;
	private boolean consistent;
	private boolean complete;
	/**
	 * Iterated directly while flattening, so it must be a list rather than null; each
	 * characteristic gets this item as its parent.
	 */
	private List<CPSExternalCharacteristic> characteristics;
	private List<CPSVariantCondition> variantConditions;
	/**
	 * Child instances, visited recursively after this item's characteristics; must not be null
	 * when flattened.
	 */
	private List<CPSExternalItem> subItems;
	/**
	 * A non-null parent puts an item in the sub-item list, so the root is expected to have none;
	 * children get theirs before they are visited.
	 */
	private CPSExternalItem parentItem;

	public void setObjectKey(final CPSExternalObjectKey objectKey)
	{
		this.objectKey = objectKey;
	}

	public CPSExternalObjectKey getObjectKey()
	{
		return objectKey;
	}

	public void setObjectKeyAuthor(final String objectKeyAuthor)
	{
		this.objectKeyAuthor = objectKeyAuthor;
	}

	public String getObjectKeyAuthor()
	{
		return objectKeyAuthor;
	}

	public void setBomPositionObjectKey(final CPSExternalObjectKey bomPositionObjectKey)
	{
		this.bomPositionObjectKey = bomPositionObjectKey;
	}

	public CPSExternalObjectKey getBomPositionObjectKey()
	{
		return bomPositionObjectKey;
	}

	public void setBomPositionAuthor(final String bomPositionAuthor)
	{
		this.bomPositionAuthor = bomPositionAuthor;
	}

	public String getBomPositionAuthor()
	{
		return bomPositionAuthor;
	}

	public void setCharacteristics(final List<CPSExternalCharacteristic> characteristics)
	{
		this.characteristics = characteristics;
	}

	public List<CPSExternalCharacteristic> getCharacteristics()
	{
		return characteristics;
	}

	public void setSubItems(final List<CPSExternalItem> subItems)
	{
		this.subItems = subItems;
	}

	public List<CPSExternalItem> getSubItems()
	{
		return subItems;
	}

	public void setId(final String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public void setBomPosition(final String bomPosition)
	{
		this.bomPosition = bomPosition;
	}

	public String getBomPosition()
	{
		return bomPosition;
	}

	public void setQuantity(final CPSQuantity quantity)
	{
		this.quantity = quantity;
	}

	public CPSQuantity getQuantity()
	{
		return quantity;
	}

	public void setConsistent(final boolean consistent)
	{
		this.consistent = consistent;
	}

	public boolean isConsistent()
	{
		return consistent;
	}

	public void setComplete(final boolean complete)
	{
		this.complete = complete;
	}

	public boolean isComplete()
	{
		return complete;
	}

	public void setVariantConditions(final List<CPSVariantCondition> variantConditions)
	{
		this.variantConditions = variantConditions;
	}

	public List<CPSVariantCondition> getVariantConditions()
	{
		return variantConditions;
	}

	public void setSalesRelevant(final boolean salesRelevant)
	{
		this.salesRelevant = salesRelevant;
	}

	public boolean isSalesRelevant()
	{
		return salesRelevant;
	}

	public void setFixedQuantity(final boolean fixedQuantity)
	{
		this.fixedQuantity = fixedQuantity;
	}

	public boolean isFixedQuantity()
	{
		return fixedQuantity;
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
