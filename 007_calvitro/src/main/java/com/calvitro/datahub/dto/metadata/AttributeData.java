/*
 * Mutable name-and-item-type pair that the canonical, raw and target attribute classes extend;
 * field access makes JAXB bind these two fields directly rather than the accessors.
 */
package com.calvitro.datahub.dto.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * An attribute of an item type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AttributeData {

	private String name;
	private String itemType;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(final String itemType) {
		this.itemType = itemType;
	}
}
