package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Thrown if a target item cannot be mapped to an IDoc structure.
 */
public class IllegalTargetItemDefinition extends RuntimeException
{
	private static final long serialVersionUID = -2265512657549884942L;

	public IllegalTargetItemDefinition(final String message)
	{
		super(message);
	}

	/**
	 * Keeps the reflection failure as the cause; the exception is unchecked, so callers need not
	 * declare it.
	 */
	public IllegalTargetItemDefinition(final String message, final ReflectiveOperationException e)
	{
		super(message, e);
	}

}
