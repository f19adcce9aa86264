package com.calvitro.datahub.composition.key;

/**
 * Thrown when a primary attribute that forms the integration key has no value.
 */
public class IncompleteKeyException extends KeyGenerationException
{
	private static final long serialVersionUID = 1L;

	public IncompleteKeyException(final String message)
	{
		super(message);
	}
}
