package com.calvitro.datahub.c4c.adapter.soapadapter.exception;

/**
 * Exception raised by the soap adapter.
 *
 */
public class C4cSoapAdapterException extends Exception
{
	/**
	 * This is a checked exception, so callers must catch or declare it. The fixed serialVersionUID
	 * keeps serialized instances readable across compatible changes.
	 */
	private static final long serialVersionUID = 1639452536168856200L;

	/**
	 * Construt a C4CSoapAdapterException providing an error message.
	 * @param msg
	 */
	public C4cSoapAdapterException(final String msg)
	{
		super(msg);
	}

	/**
	 * Construt a C4CSoapAdapterException providing an error message and the exception which caused the
	 * C4CSoapAdapterException.
	 * @param msg
	 * @param cause
	 */
	public C4cSoapAdapterException(final String msg, final Throwable cause)
	{
		super(msg, cause);
	}

	/**
	 * Construt a C4CSoapAdapterException providing the exception which caused the C4CSoapAdapterException.
	 * @param cause
	 */
	public C4cSoapAdapterException(final Throwable cause)
	{
		// Throwable's cause-only constructor uses cause.toString() as the message, or null when
		// the cause is null.
		super(cause);
	}

}
