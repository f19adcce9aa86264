package com.calvitro.datahub.c4c.adapter.soapadapter.exception;

/**
 * Exception raised by the SOAP publisher.
 *
 */
public class SoapPublisherException extends Exception
{
	/**
	 * C4cSoapAdapter.publish catches this, marks the publication FAILURE and rethrows it wrapped
	 * in a PublicationException. The fixed serialVersionUID keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1639452536168856401L;

	/**
	 * Construt a SoapPublisherException providing an error message.
	 * @param msg
	 */
	public SoapPublisherException(final String msg)
	{
		super(msg);
	}

	/**
	 * Construt a SoapPublisherException providing an error message and the exception which caused the 
	 * SoapPublisherException.
	 * @param msg
	 */
	public SoapPublisherException(final String msg, final Throwable cause)
	{
		super(msg, cause);
	}

	/**
	 * Construt a SoapPublisherException providing the exception which caused the SoapPublisherException.
	 * @param cause
	 */
	public SoapPublisherException(final Throwable cause)
	{
		super(cause);
	}


}
