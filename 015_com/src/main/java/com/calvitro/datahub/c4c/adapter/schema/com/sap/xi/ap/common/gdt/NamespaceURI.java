/*
 * Binds an XML element whose text content is a namespace given as a URI.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Namespace as a URI.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NamespaceURI", propOrder =
{ "value" })
public class NamespaceURI {

	// anyURI is only the schema type. The Java field is a String, so the text is carried as is,
	// without URI parsing.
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
