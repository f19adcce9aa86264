/*
 * Binds an XML element whose text content is a salutation, as a plain string.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Salutation text. Simple content: a string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SalutationText", propOrder =
{ "value" })
public class SalutationText {

	// No adapter is attached, so leading, trailing and repeated spaces in the text are kept as
	// read.
	@XmlValue
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

}
