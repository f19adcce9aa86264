package com.calvitro.datahub.fractussync.dto.price;

/**
 * A price of the price service.
 */
public class Price
{
	private String id;

	public String getId()
	{
		return id;
	}

	public void setId(final String id)
	{
		this.id = id;
	}
}
