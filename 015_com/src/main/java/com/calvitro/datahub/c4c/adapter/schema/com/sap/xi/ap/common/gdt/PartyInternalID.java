/*
 * Binds an element whose text is a party's internal identifier. Its schemeID and schemeAgencyID
 * attributes name the identifier's scheme and the agency behind it. The element text and both
 * attributes are independent strings. Each of the three is whitespace-collapsed when read.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Internal identifier of a party with the scheme that issued it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartyInternalID", propOrder =
{ "value" })
public class PartyInternalID {

	// The collapsing adapter trims the read text and joins inner whitespace runs into one space,
	// e.g. " 100  7 " becomes "100 7".
	@XmlValue
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String value;
	// Written as the schemeID attribute on this element. When the field is null, the attribute is
	// left out.
	@XmlAttribute(name = "schemeID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String schemeID;
	// Same handling as schemeID: collapsed on reading, omitted from output when null, written
	// unchanged otherwise.
	@XmlAttribute(name = "schemeAgencyID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String schemeAgencyID;

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	public String getSchemeID() {
		return schemeID;
	}

	public void setSchemeID(final String value) {
		this.schemeID = value;
	}

	public String getSchemeAgencyID() {
		return schemeAgencyID;
	}

	public void setSchemeAgencyID(final String value) {
		this.schemeAgencyID = value;
	}

}
