package com.calvitro.datahub.sapidocoutboundadapter;

/**
 * Exception to indicate that a target system could not be determined.
 */
public class IDocTargetSystemNotFoundException extends Exception
{
	private static final long serialVersionUID = 8994629278798584212L;

	/**
	 * This exception is checked, so every lookup caller must handle a missing target system.
	 */
	public IDocTargetSystemNotFoundException(final String message)
	{
		super(message);
	}

}
