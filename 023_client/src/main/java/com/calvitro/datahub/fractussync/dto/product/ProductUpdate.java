/*
 * Bean sent on a product update: the product fields without the id, with the mixins typed as the
 * update subclass.
 */
package com.calvitro.datahub.fractussync.dto.product;

/**
 * The product fields sent to the product service on update.
 */
public class ProductUpdate
{
	private String code;
	private String name;
	/**
	 * Boxed, so a flag left unset stays null instead of becoming false.
	 */
	private Boolean published;
	/**
	 * ProductUpdateMixins adds nothing to Mixins, so the values are held in the same way.
	 */
	private ProductUpdateMixins mixins;
	private Metadata metadata;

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

	public ProductUpdateMixins getMixins()
	{
		return mixins;
	}

	public void setMixins(final ProductUpdateMixins mixins)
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
