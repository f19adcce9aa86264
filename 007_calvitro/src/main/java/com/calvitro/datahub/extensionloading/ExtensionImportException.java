package com.calvitro.datahub.extensionloading;

/**
 * An extension could not be read or imported.
 */
public class ExtensionImportException extends Exception
{
	public ExtensionImportException(final String message)
	{
		super(message);
	}

	public ExtensionImportException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
