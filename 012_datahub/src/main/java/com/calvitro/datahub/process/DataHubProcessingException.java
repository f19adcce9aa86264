package com.calvitro.datahub.process;

/**
 * Thrown when an operation is refused because Data Hub processes are running.
 */
public class DataHubProcessingException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public DataHubProcessingException(final String message)
	{
		super(message);
	}
}
