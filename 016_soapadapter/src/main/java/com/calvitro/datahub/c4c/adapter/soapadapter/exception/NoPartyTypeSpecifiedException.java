package com.calvitro.datahub.c4c.adapter.soapadapter.exception;

/**
 * Exception is thrown when no PartyType property is specified for Party Resolver on a Feed model.
 *
 */
public class NoPartyTypeSpecifiedException extends PartyResolverException
{
	/**
	 * This extends PartyResolverException, so any handler catching that type also catches this
	 * one. The fixed serialVersionUID keeps serialized instances readable across compatible
	 * changes.
	 */
	private static final long serialVersionUID = 1639452536168856204L;

	/**
	 * Constructs a NoPartyTypeSpecifiedException exception providing an error message.
	 * @param msg
	 */
	public NoPartyTypeSpecifiedException(final String msg)
	{
		super(msg);
	}

	/**
	 * Construt a NoPartyTypeSpecifiedException providing an error message and the exception which caused the
	 * NoPartyTypeSpecifiedException.
	 * @param msg
	 */
	public NoPartyTypeSpecifiedException(final String msg, final Throwable cause)
	{
		super(msg, cause);
	}

	/**
	 * Construt a NoPartyTypeSpecifiedException providing the exception which caused the NoPartyTypeSpecifiedException.
	 * @param cause
	 */
	public NoPartyTypeSpecifiedException(final Throwable cause)
	{
		super(cause);
	}


}
