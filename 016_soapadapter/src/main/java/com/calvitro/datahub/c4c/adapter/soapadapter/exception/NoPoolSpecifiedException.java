package com.calvitro.datahub.c4c.adapter.soapadapter.exception;

/**
 * Exception is thrown when no pool is specified for Party Resolver on a Feed model.
 *
 */
public class NoPoolSpecifiedException extends PartyResolverException
{
	/**
	 * This is a subtype of PartyResolverException, so catching that base type covers a missing
	 * pool too. The fixed serialVersionUID keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1639452536168856206L;

	/**
	 * Construt a NoPoolSpecifiedException providing an error message.
	 * @param msg
	 */
	public NoPoolSpecifiedException(final String msg)
	{
		super(msg);
	}

	/**
	 * Construt a NoPoolSpecifiedException providing an error message and the exception which caused the
	 * NoPoolSpecifiedException.
	 * @param msg
	 */
	public NoPoolSpecifiedException(final String msg, final Throwable cause)
	{
		super(msg, cause);
	}

	/**
	 * Construt a NoPoolSpecifiedException providing the exception which caused the NoPoolSpecifiedException.
	 * @param cause
	 */
	public NoPoolSpecifiedException(final Throwable cause)
	{
		super(cause);
	}


}
