package com.calvitro.datahub.c4c.adapter.soapadapter.exception;

/**
 * Exception is thrown when no pool mapping is specified for Party Resolver on a Feed model.
 *
 */
public class NoPoolMappingSpecifiedException extends PartyResolverException
{
	/**
	 * This is a subtype of PartyResolverException, so catching that base type covers a missing
	 * pool mapping too. The fixed serialVersionUID keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1639452536168856202L;

	/**
	 * Construt a NoPoolMappingSpecifiedException providing an error message.
	 * @param msg
	 */
	public NoPoolMappingSpecifiedException(final String msg)
	{
		super(msg);
	}

	/**
	 * Construt a NoPoolMappingSpecifiedException providing an error message and the exception which caused the
	 * NoPoolMappingSpecifiedException.
	 * @param msg
	 */
	public NoPoolMappingSpecifiedException(final String msg, final Throwable cause)
	{
		super(msg, cause);
	}

	/**
	 * Construt a NoPoolMappingSpecifiedException providing the exception which caused the NoPoolMappingSpecifiedException.
	 * @param cause
	 */
	public NoPoolMappingSpecifiedException(final Throwable cause)
	{
		super(cause);
	}


}
