package com.calvitro.datahub.saporder.publication.impl;

/**
 * Resolves method for order entry number conversion for a given order code.
 */
public class OrderEntryNumberForOrderConverterMethodResolver extends DefaultAbstractMethodResolver
{
	/**
	 * Constructor with fixed arguments.
	 */
	public OrderEntryNumberForOrderConverterMethodResolver()
	{
		// Same name with two arguments. The second is the order code passed to the converter.
		super("convertOrderEntryNumber", 2);
	}
}
