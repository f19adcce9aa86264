package com.calvitro.datahub.service.integration;

/**
 * Thrown to indicate that the specified {@link RawFragmentData} could not be converted into a {@link RawItem}.
 */
public class RawFragmentConversionException extends Exception
{
	/**
	 * Construct an exception with the specified detail message.
	 * 
	 * @param message
	 *           a non-{@code null} detail message
	 */
	public RawFragmentConversionException(final String message)
	{
		// Checked exception, so callers of the conversion service must catch or declare it.
		super(message);
	}

	/**
	 * Construct an exception with the specified detail message and inner cause.
	 * 
	 * @param message
	 *           a non-{@code null} detail message
	 * @param cause
	 *           the root cause of why this exception was thrown
	 */
	public RawFragmentConversionException(final String message, final Throwable cause)
	{
		// Keeps the cause so the underlying validation or save failure stays in the stack trace.
		super(message, cause);
	}
}
