/*
 * Binds an XML element whose text content is a name of medium length, as a plain string.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Name of medium length; simple content: a string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MEDIUM_Name", propOrder =
{ "value" })
public class MEDIUMName {

	// No whitespace adapter is attached, so the text is kept exactly as read, spaces and line
	// breaks included.
	@XmlValue
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

}
