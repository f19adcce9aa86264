package com.calvitro.datahub.c4c.adapter.soapadapter.exception;

/**
 * Exception is thrown when some problem occurs during Party Resolving for a Feed Model.
 *
 */
public class PartyResolverException extends Exception
{
	/**
	 * Base checked type for NoPartyTypeSpecifiedException, NoPoolSpecifiedException and
	 * NoPoolMappingSpecifiedException. The fixed serialVersionUID keeps serialized forms
	 * compatible.
	 */
	private static final long serialVersionUID = 1639452536168856201L;

	/**
	 * Constructs a PartyResolverException providing an error message.
	 * @param msg
	 */
	public PartyResolverException(final String msg)
	{
		super(msg);
	}

	/**
	 * Construt a PartyResolverException providing an error message and the exception that caused the
	 * PartyResolverException.
	 * @param msg
	 */
	public PartyResolverException(final String msg, final Throwable cause)
	{
		super(msg, cause);
	}

	/**
	 * Construt a PartyResolverException providing the exception that caused the PartyResolverException.
	 * @param cause
	 */
	public PartyResolverException(final Throwable cause)
	{
		super(cause);
	}


}
