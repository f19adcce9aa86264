/*
 * Defines an unchecked exception carrying a message and an underlying cause, so callers need not
 * declare or catch it.
 */
package com.calvitro.datahub.sapproductconfiguration.util.impl;

public class CanonicalOrderNotFoundRuntimeException extends RuntimeException
{

	private static final long serialVersionUID = 9142166153773335475L;
	public CanonicalOrderNotFoundRuntimeException(String msg, Throwable err)
	{
		super(msg,err);
	}

}
