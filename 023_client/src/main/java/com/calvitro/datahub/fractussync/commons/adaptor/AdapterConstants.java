package com.calvitro.datahub.fractussync.commons.adaptor;

/**
 * Names shared by the adapters.
 */
public final class AdapterConstants
{
	private AdapterConstants()
	{
	}

	/**
	 * The product mixins the adapters write, by the name the product's metadata keys their schema with.
	 */
	public enum SCHEMA
	{
		inventory
	}
}
