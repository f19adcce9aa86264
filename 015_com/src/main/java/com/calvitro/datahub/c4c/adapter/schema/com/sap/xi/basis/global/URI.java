/*
 * Binds an XML element whose text content is a URI, kept as a string.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.basis.global;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A URI.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "URI", propOrder =
{ "value" })
public class URI {

	// anyURI only names the schema type. Since the field is a String, the text is neither parsed
	// nor normalised as a URI when read or written.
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
