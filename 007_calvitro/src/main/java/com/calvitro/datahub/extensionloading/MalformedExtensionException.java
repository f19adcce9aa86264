package com.calvitro.datahub.extensionloading;

/**
 * An extension descriptor could not be parsed.
 */
public class MalformedExtensionException extends ExtensionImportException
{
	public MalformedExtensionException(final String message)
	{
		super(message);
	}
}
