package com.calvitro.datahub.saporder.publication.impl;

/**
 * Resolves method for order entry number conversion.
 */
public class OrderEntryNumberConverterMethodResolver extends DefaultAbstractMethodResolver
{
	/**
	 * Constructor with fixed arguments.
	 */
	public OrderEntryNumberConverterMethodResolver()
	{
		// Single-argument form, so the converter passes a null order id.
		super("convertOrderEntryNumber", 1);
	}
}
