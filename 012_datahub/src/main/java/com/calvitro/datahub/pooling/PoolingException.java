package com.calvitro.datahub.pooling;

/**
 * Thrown when the pool for a feed cannot be found or created.
 */
public class PoolingException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PoolingException(final String message)
	{
		super(message);
	}

	public PoolingException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
