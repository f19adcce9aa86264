/*
 * Plain bean for one product as read from the product service: identity and display fields, the
 * mixin values by name, and the metadata with each mixin's schema URI.
 */
package com.calvitro.datahub.fractussync.dto.product;

/**
 * A product of the product service, with its mixin values and the metadata naming their schemas.
 */
public class Product
{
	/**
	 * The update bean has no such field.
	 */
	private String id;
	private String code;
	private String name;
	/**
	 * Boxed, so an absent flag stays null rather than false.
	 */
	private Boolean published;
	private Mixins mixins;
	private Metadata metadata;

	public String getId()
	{
		return id;
	}

	public void setId(final String id)
	{
		this.id = id;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(final String code)
	{
		this.code = code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public Boolean getPublished()
	{
		return published;
	}

	public void setPublished(final Boolean published)
	{
		this.published = published;
	}

	public Mixins getMixins()
	{
		return mixins;
	}

	public void setMixins(final Mixins mixins)
	{
		this.mixins = mixins;
	}

	public Metadata getMetadata()
	{
		return metadata;
	}

	public void setMetadata(final Metadata metadata)
	{
		this.metadata = metadata;
	}
}
