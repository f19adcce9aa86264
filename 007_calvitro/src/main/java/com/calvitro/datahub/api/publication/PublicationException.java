package com.calvitro.datahub.api.publication;

/**
 * Thrown when data cannot be published to a target system.
 */
public class PublicationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PublicationException(final String message)
	{
		super(message);
	}

	public PublicationException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
