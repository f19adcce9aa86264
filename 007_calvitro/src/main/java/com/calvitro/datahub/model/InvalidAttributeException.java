package com.calvitro.datahub.model;

/**
 * Thrown when a field is set that the item type does not define.
 */
public class InvalidAttributeException extends RuntimeException
{
	public InvalidAttributeException(final String message)
	{
		super(message);
	}
}
