package com.calvitro.datahub.composition;

/**
 * Thrown when raw items cannot be composed into canonical items.
 */
public class CompositionException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public CompositionException(final String message)
	{
		super(message);
	}

	public CompositionException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
