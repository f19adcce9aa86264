package com.calvitro.datahub.fractussync.dto.product;

/**
 * The id of a product the product service updated.
 */
public class ResourceLocation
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
