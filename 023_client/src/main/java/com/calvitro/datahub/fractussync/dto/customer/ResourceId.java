package com.calvitro.datahub.fractussync.dto.customer;

/**
 * The id of a customer or address the customer service created.
 */
public class ResourceId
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
