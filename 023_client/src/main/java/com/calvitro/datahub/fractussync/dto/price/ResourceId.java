package com.calvitro.datahub.fractussync.dto.price;

/**
 * The id of a price the price service created.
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
