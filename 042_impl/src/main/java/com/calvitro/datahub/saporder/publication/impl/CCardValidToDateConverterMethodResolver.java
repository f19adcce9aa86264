package com.calvitro.datahub.saporder.publication.impl;

/**
 * Resolves method for converting credit card expiration year to as last valid date.
 */
public class CCardValidToDateConverterMethodResolver extends DefaultAbstractMethodResolver
{
	/**
	 * Constructor with fixed arguments.
	 */
	public CCardValidToDateConverterMethodResolver()
	{
		// Registered with two arguments because the converter reads a year and a month.
		super("convertValidToDate", 2);
	}
}
