package com.calvitro.datahub.lifecycle;

/**
 * Thrown when the Data Hub cannot change its state at the moment.
 */
public class LifecycleException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public LifecycleException(final String message)
	{
		super(message);
	}
}
