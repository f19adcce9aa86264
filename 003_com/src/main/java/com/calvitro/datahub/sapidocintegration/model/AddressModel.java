/*
 * A mutable bean of six string fields with plain getters and setters and no validation. Every
 * field starts as null until it is set. The class does not override equals or hashCode, so two
 * addresses with the same values are still different keys in hash-based collections.
 */
package com.calvitro.datahub.sapidocintegration.model;

/**
 * Address of a party, as hashed by {@code HashCodeGenerator}.
 */
public class AddressModel {

	private String partyId;
	private String streetName;
	private String houseNo;
	private String city;
	private String postalCode;
	private String country;

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(final String partyId) {
		this.partyId = partyId;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(final String streetName) {
		this.streetName = streetName;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(final String houseNo) {
		this.houseNo = houseNo;
	}

	public String getCity() {
		return city;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(final String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(final String country) {
		this.country = country;
	}
}
