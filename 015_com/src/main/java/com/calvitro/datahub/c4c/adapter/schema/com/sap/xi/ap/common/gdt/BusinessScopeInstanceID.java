/*
 * JAXB binding holding one string as the element's text content; the type has no child elements or
 * attributes to populate.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Identifier of a business scope instance. Simple content: a token.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessScopeInstanceID", propOrder =
{ "value" })
public class BusinessScopeInstanceID {

	// CollapsedStringAdapter trims and folds whitespace only when reading XML, so " X  Y " arrives
	// as "X Y", while setValue stores input as passed.
	@XmlValue
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

}
