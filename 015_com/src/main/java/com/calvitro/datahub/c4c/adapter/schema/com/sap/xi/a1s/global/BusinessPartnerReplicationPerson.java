/*
 * JAXB binding for a person element; with field access the protected fields, not the accessors,
 * are marshalled, with Name written before GenderCode as propOrder fixes.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.PersonNameEncrypted;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Person data of a business partner: name and gender.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationPerson", propOrder =
{ "name", "genderCode" })
public class BusinessPartnerReplicationPerson {

	@XmlElement(name = "Name")
	protected PersonNameEncrypted name;
	// On unmarshalling, CollapsedStringAdapter trims the gender code and folds inner whitespace
	// runs to one space, so " 1 " reads as "1"; a value set in code is written out unchanged.
	@XmlElement(name = "GenderCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String genderCode;

	public PersonNameEncrypted getName() {
		return name;
	}

	public void setName(final PersonNameEncrypted value) {
		this.name = value;
	}

	public String getGenderCode() {
		return genderCode;
	}

	public void setGenderCode(final String value) {
		this.genderCode = value;
	}

}
