/*
 * Mutable name and description of an item type, the base of the raw, canonical and target item
 * type classes; JAXB binds both fields directly, and both are null until set.
 */
package com.calvitro.datahub.dto.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An item type: its name and description.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ItemTypeData {

	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}
}
