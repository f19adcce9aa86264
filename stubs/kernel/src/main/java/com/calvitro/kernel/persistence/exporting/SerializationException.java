/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.persistence.exporting;

/**
 * Signals that data cannot be serialized or deserialized.
 */
public class SerializationException extends RuntimeException
{
	public SerializationException(final String message)
	{
		super(message);
	}

	public SerializationException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
