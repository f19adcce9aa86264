package com.calvitro.datahub.service.sequence;

/**
 * Signals that a sequence number cannot be provided.
 */
public class ServiceException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public ServiceException(final String message)
	{
		super(message);
	}
}
