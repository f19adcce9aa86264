/*
 * Pairs an attribute name with its values, one AttributeValueData per locale, for JAXB.
 */
package com.calvitro.datahub.dto.item;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * An item attribute with its values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ItemAttributeData {

	private String name;
	private List<AttributeValueData> attributeValues;

	private ItemAttributeData() {
		// for JAXB
	}

	public ItemAttributeData(final String name, final List<AttributeValueData> attributeValues) {
		this.name = name;
		// The list is stored exactly as passed, so later changes to it show through
		// getAttributeValues.
		this.attributeValues = attributeValues;
	}

	public String getName() {
		return name;
	}

	public List<AttributeValueData> getAttributeValues() {
		return attributeValues;
	}
}
