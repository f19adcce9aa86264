/*
 * Binds a person's name as up to three child elements, written in the fixed order
 * FormOfAddressCode, GivenName, FamilyName that propOrder sets. A null field leaves its element
 * out.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Name of a person.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonNameEncrypted", propOrder =
{ "formOfAddressCode", "givenName", "familyName" })
public class PersonNameEncrypted {

	// A nested element with its own text content. Its whitespace is collapsed on reading by
	// FormOfAddressCode's adapter.
	@XmlElement(name = "FormOfAddressCode")
	protected FormOfAddressCode formOfAddressCode;
	// GivenName and FamilyName have no whitespace adapter, so their text is kept exactly as read.
	@XmlElement(name = "GivenName")
	protected String givenName;
	@XmlElement(name = "FamilyName")
	protected String familyName;

	// Returns the nested object itself, so changing its value changes this name's output.
	public FormOfAddressCode getFormOfAddressCode() {
		return formOfAddressCode;
	}

	public void setFormOfAddressCode(final FormOfAddressCode value) {
		this.formOfAddressCode = value;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(final String value) {
		this.givenName = value;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(final String value) {
		this.familyName = value;
	}

}
