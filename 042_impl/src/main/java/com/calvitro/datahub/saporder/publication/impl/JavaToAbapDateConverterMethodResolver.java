package com.calvitro.datahub.saporder.publication.impl;

/**
 * Resolves method for converting a java date to abap date format.
 */
public class JavaToAbapDateConverterMethodResolver extends DefaultAbstractMethodResolver
{
	/**
	 * Constructor with fixed arguments.
	 */
	public JavaToAbapDateConverterMethodResolver()
	{
		// One argument: the Java date to render in ABAP format.
		super("abapDate", 1);
	}
}
