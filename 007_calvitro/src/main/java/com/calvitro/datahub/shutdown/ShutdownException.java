package com.calvitro.datahub.shutdown;

/**
 * Thrown when an operation is refused because the Data Hub is not running.
 */
public class ShutdownException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public ShutdownException(final String message)
	{
		super(message);
	}
}
