package com.calvitro.datahub.composition.key;

/**
 * Thrown when an integration key cannot be generated, e.g. for a type without primary attributes.
 */
public class KeyGenerationException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public KeyGenerationException(final String message)
	{
		super(message);
	}
}
