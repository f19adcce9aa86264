/*
 * Carries the customer fields the customer service receives on create and update; as a plain bean
 * with no checks, any field left unset stays null.
 */
package com.calvitro.datahub.fractussync.dto.customer;

/**
 * A customer as sent to the customer service on create and update.
 */
public class Customer
{
	private String contactEmail;
	private String title;
	private String firstName;
	/**
	 * Language and currency are free strings, and nothing here checks them against any code list.
	 */
	private String preferredLanguage;
	private String preferredCurrency;
	/**
	 * The customer's own phone, separate from the contactPhone each CustomerAddress carries.
	 */
	private String contactPhone;

	public String getContactEmail()
	{
		return contactEmail;
	}

	public void setContactEmail(final String contactEmail)
	{
		this.contactEmail = contactEmail;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(final String title)
	{
		this.title = title;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(final String firstName)
	{
		this.firstName = firstName;
	}

	public String getPreferredLanguage()
	{
		return preferredLanguage;
	}

	public void setPreferredLanguage(final String preferredLanguage)
	{
		this.preferredLanguage = preferredLanguage;
	}

	public String getPreferredCurrency()
	{
		return preferredCurrency;
	}

	public void setPreferredCurrency(final String preferredCurrency)
	{
		this.preferredCurrency = preferredCurrency;
	}

	public String getContactPhone()
	{
		return contactPhone;
	}

	public void setContactPhone(final String contactPhone)
	{
		this.contactPhone = contactPhone;
	}
}
