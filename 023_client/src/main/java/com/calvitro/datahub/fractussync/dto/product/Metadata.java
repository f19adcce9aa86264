package com.calvitro.datahub.fractussync.dto.product;

/**
 * Product metadata: the schema of each mixin.
 */
public class Metadata
{
	private MixinSchemas mixins;

	public MixinSchemas getMixins()
	{
		return mixins;
	}

	public void setMixins(final MixinSchemas mixins)
	{
		this.mixins = mixins;
	}
}
