/*
 * Carries one address as the customer service receives it on create and update; it is a plain bean
 * whose only non-null default is the tag list.
 */
package com.calvitro.datahub.fractussync.dto.customer;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer address as sent to the customer service; tags mark shipping and billing addresses.
 */
public class CustomerAddress
{
	private String contactName;
	private String street;
	private String streetNumber;
	/**
	 * Kept as a string, so leading zeros and letters in a postal code survive.
	 */
	private String zipCode;
	private String city;
	private String country;
	/**
	 * Free text beside country; nothing checks that the two match.
	 */
	private String state;
	private String contactPhone;
	/**
	 * Starts as an empty mutable list, so tags can be added without a null check; setTags replaces
	 * the list itself, and passing null there makes getTags return null.
	 */
	private List<String> tags = new ArrayList<>();

	public String getContactName()
	{
		return contactName;
	}

	public void setContactName(final String contactName)
	{
		this.contactName = contactName;
	}

	public String getStreet()
	{
		return street;
	}

	public void setStreet(final String street)
	{
		this.street = street;
	}

	public String getStreetNumber()
	{
		return streetNumber;
	}

	public void setStreetNumber(final String streetNumber)
	{
		this.streetNumber = streetNumber;
	}

	public String getZipCode()
	{
		return zipCode;
	}

	public void setZipCode(final String zipCode)
	{
		this.zipCode = zipCode;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(final String city)
	{
		this.city = city;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(final String country)
	{
		this.country = country;
	}

	public String getState()
	{
		return state;
	}

	public void setState(final String state)
	{
		this.state = state;
	}

	public String getContactPhone()
	{
		return contactPhone;
	}

	public void setContactPhone(final String contactPhone)
	{
		this.contactPhone = contactPhone;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this address's tags.
	 */
	public List<String> getTags()
	{
		return tags;
	}

	public void setTags(final List<String> tags)
	{
		this.tags = tags;
	}
}
