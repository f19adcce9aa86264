/*
 * JAXB binding for a postal address: seven optional child elements written in the propOrder
 * sequence, plus an actionCode attribute on the element itself. Fields are bound directly, so
 * renaming a field means updating propOrder too, and the accessors are plain pass-throughs with no
 * checks.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Postal address of a business partner address.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationPostalAddress", propOrder =
{ "countryCode", "cityName", "streetName", "houseID", "streetPostalCode", "poBoxID", "districtName" })
public class BusinessPartnerReplicationPostalAddress {

	// Token-typed fields (country, house, postal code, PO box) are whitespace-collapsed when read,
	// e.g. "  DE " becomes "DE"; plain string fields such as CityName keep their spacing as
	// received.
	@XmlElement(name = "CountryCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String countryCode;
	@XmlElement(name = "CityName")
	protected String cityName;
	// Null fields produce no element, since JAXB omits a null non-nillable element field.
	@XmlElement(name = "StreetName")
	protected String streetName;
	@XmlElement(name = "HouseID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String houseID;
	@XmlElement(name = "StreetPostalCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String streetPostalCode;
	@XmlElement(name = "POBoxID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String poBoxID;
	@XmlElement(name = "DistrictName")
	protected String districtName;
	// Bound as an XML attribute, so it sits outside propOrder and is collapsed on read like the
	// token fields; a null value omits the attribute.
	@XmlAttribute(name = "actionCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String actionCode;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(final String value) {
		this.countryCode = value;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(final String value) {
		this.cityName = value;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(final String value) {
		this.streetName = value;
	}

	public String getHouseID() {
		return houseID;
	}

	public void setHouseID(final String value) {
		this.houseID = value;
	}

	public String getStreetPostalCode() {
		return streetPostalCode;
	}

	public void setStreetPostalCode(final String value) {
		this.streetPostalCode = value;
	}

	public String getPOBoxID() {
		return poBoxID;
	}

	public void setPOBoxID(final String value) {
		this.poBoxID = value;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(final String value) {
		this.districtName = value;
	}

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(final String value) {
		this.actionCode = value;
	}

}
