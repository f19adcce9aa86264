/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.api.exceptions;

/**
 * Signals that no type is known for a type code.
 */
public class TypeCodeNotFoundException extends RuntimeException
{
	public TypeCodeNotFoundException(final String message)
	{
		super(message);
	}
}
