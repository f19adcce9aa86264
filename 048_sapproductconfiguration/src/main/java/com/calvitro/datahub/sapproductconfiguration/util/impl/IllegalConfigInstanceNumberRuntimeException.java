/*
 * Defines an unchecked exception carrying only a message with no cause, so callers need not
 * declare or catch it.
 */
package com.calvitro.datahub.sapproductconfiguration.util.impl;

public class IllegalConfigInstanceNumberRuntimeException extends RuntimeException
{

	private static final long serialVersionUID = 8541489651037475774L;
	public IllegalConfigInstanceNumberRuntimeException(String msg)
	{
		super(msg);
	}

}
