/*
 * JAXB binding that puts the address into the element text; @XmlSchemaType declares it anyURI
 * while the field stays a plain String, so no URI parsing or checking happens on set or read.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * E-mail address as a URI, extended length.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EXTENDED_EmailURI", propOrder =
{ "value" })
public class EXTENDEDEmailURI {

	@XmlValue
	@XmlSchemaType(name = "anyURI")
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

}
