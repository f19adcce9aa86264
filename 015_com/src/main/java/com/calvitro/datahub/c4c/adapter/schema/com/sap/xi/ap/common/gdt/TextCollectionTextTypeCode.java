/*
 * Binds an XML element whose text content is a text type code token.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Code of a text type; simple content: a token.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextCollectionTextTypeCode", propOrder =
{ "value" })
public class TextCollectionTextTypeCode {

	// On unmarshalling, the text is trimmed and every inner run of whitespace becomes one space,
	// e.g. " 10  01" becomes "10 01". On marshalling, the value is used unchanged.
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
