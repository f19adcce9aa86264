package com.calvitro.datahub.publication;

/**
 * Indicates an exception during item creation within target system.
 */
public class TargetItemCreationException extends RuntimeException
{
	/**
	 * Constructor.
	 */
	public TargetItemCreationException()
	{
	}

	/**
	 * Constructor.
	 *
	 * @param s
	 *         exception detail
	 */
	public TargetItemCreationException(final String s)
	{
		super(s);
	}

	/**
	 * Constructor.
	 *
	 * @param s
	 *         exception detail
	 * @param throwable
	 *         root cause of exception
	 */
	public TargetItemCreationException(final String s, final Throwable throwable)
	{
		// Unchecked, so it can propagate out of item creation undeclared; the cause keeps the
		// original failure.
		super(s, throwable);
	}
}
