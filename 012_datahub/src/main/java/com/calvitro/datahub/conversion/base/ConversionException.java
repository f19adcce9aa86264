package com.calvitro.datahub.conversion.base;

/**
 * Thrown when an object cannot be converted, e.g. because it refers to an unknown type or holds invalid values.
 */
public class ConversionException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public ConversionException(final String message)
	{
		super(message);
	}

	public ConversionException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
