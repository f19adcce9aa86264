package com.calvitro.datahub.fractussync.dto.product;

/**
 * Product metadata: the schema of each mixin.
 */
public class Metadata___
{
	private Mixins______ mixins;

	public Mixins______ getMixins()
	{
		return mixins;
	}

	public void setMixins(final Mixins______ mixins)
	{
		this.mixins = mixins;
	}
}
