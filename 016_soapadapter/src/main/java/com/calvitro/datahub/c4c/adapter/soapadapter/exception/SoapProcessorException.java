package com.calvitro.datahub.c4c.adapter.soapadapter.exception;

/**
 * Exception raised by SOAP processors when an exception is thrown while consuming resultant data from a 
 * SOAP message.
 *
 */
public class SoapProcessorException extends Exception
{
	/**
	 * This is a checked exception, so callers must catch or declare it. Each exception class here
	 * uses its own fixed serialVersionUID so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 1639452536168856301L;

	/**
	 * Constructs a SoapProcessorException providing an error message.
	 * @param msg
	 */
	public SoapProcessorException(final String msg)
	{
		super(msg);
	}

	/**
	 * Constructs a SoapProcessorException providing an error message and the exception that caused the 
	 * SoapProcessorException.
	 * @param msg
	 */
	public SoapProcessorException(final String msg, final Throwable cause)
	{
		super(msg, cause);
	}

	/**
	 * Constructs a SoapProcessorException providing the exception that caused the SoapProcessorException.
	 * @param cause
	 */
	public SoapProcessorException(final Throwable cause)
	{
		super(cause);
	}


}
