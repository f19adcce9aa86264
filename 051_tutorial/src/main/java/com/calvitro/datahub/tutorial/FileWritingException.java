/*
 * Unchecked wrapper for file I/O failures, caught by the adapter's RuntimeException handler.
 */
package com.calvitro.datahub.tutorial;

public class FileWritingException extends RuntimeException
{

	public FileWritingException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
