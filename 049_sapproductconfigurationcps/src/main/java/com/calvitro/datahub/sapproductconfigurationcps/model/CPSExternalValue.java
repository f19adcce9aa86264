package com.calvitro.datahub.sapproductconfigurationcps.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DTO representing a CPS external value and some parent information. It is used by Jackson when deserializing the CPS
 * XML data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CPSExternalValue
{
	private String author;
	private String value;
	/**
	 * Set while the tree is flattened, not parsed. Through the characteristic's parent item it
	 * also gives the instance id of the value.
	 */
	private CPSExternalCharacteristic parentCharacteristic;

	public void setValue(final String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	public void setAuthor(final String author)
	{
		this.author = author;
	}

	public String getAuthor()
	{
		return author;
	}

	public CPSExternalCharacteristic getParentCharacteristic()
	{
		return parentCharacteristic;
	}

	public void setParentCharacteristic(final CPSExternalCharacteristic parentCharacteristic)
	{
		this.parentCharacteristic = parentCharacteristic;
	}
}
