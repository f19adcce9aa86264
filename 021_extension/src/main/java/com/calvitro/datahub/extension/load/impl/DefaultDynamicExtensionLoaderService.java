/*
 * Parses an extension resource into an Extension, validates it, then imports it, strictly in that
 * order. Each stage runs only if the one before it returned without throwing. Parse failures of
 * any kind surface as MalformedExtensionException. During import, a ValidationException propagates
 * as is, and any other runtime exception is wrapped in an ExtensionImportException naming the
 * extension.
 */
package com.calvitro.datahub.extension.load.impl;

import com.calvitro.datahub.dto.extension.Extension;
import com.calvitro.datahub.extension.load.ExtensionImportService;
import com.calvitro.datahub.extension.validation.DynamicExtensionLoaderValidator;
import com.calvitro.datahub.extensionloading.ExtensionImportException;
import com.calvitro.datahub.extensionloading.MalformedExtensionException;
import com.calvitro.datahub.validation.ValidationException;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.io.Resource;

public class DefaultDynamicExtensionLoaderService implements DynamicExtensionLoaderService
{
	private ExtensionResourceParseService extensionResourceParseService;
	private DynamicExtensionLoaderValidator validator;
	private ExtensionImportService extensionImportService;

	@Override
	public void loadExtensionFromResource(final Resource resource)
			throws ExtensionImportException, MalformedExtensionException
	{
		// The extension is parsed, then passed to the validator, and only reaches the import
		// service if validate returns without throwing.
		Extension extension = parseExtension(resource);
		validator.validate(extension);
		loadExtension(extension);
	}

	private Extension parseExtension(final Resource resource) throws MalformedExtensionException
	{
		try
		{
			// Catching Exception covers both checked and runtime failures from the parse service,
			// so callers see a single exception type for a bad resource.
			return extensionResourceParseService.generateExtensionFromResource(resource);
		}
		catch (Exception e)
		{
			// Any parse failure becomes MalformedExtensionException carrying the original
			// message and the original exception as its cause.
			final MalformedExtensionException malformed = new MalformedExtensionException(e.getMessage());
			malformed.initCause(e);
			throw malformed;
		}
	}

	private void loadExtension(final Extension extension) throws ExtensionImportException
	{
		try
		{
			extensionImportService.loadExtension(extension);
		}
		catch (ValidationException e)
		{
			// This clause is listed before the RuntimeException one, so a ValidationException is
			// rethrown unchanged rather than being wrapped below.
			throw e;
		}
		catch (RuntimeException e)
		{
			// The message uses extension.getName(), so the extension must already have been parsed
			// successfully when this runs.
			throw new ExtensionImportException("Failed to load extension "
					+ extension.getName(), e);
		}
	}

	/**
	 * All three collaborators are dereferenced in loadExtensionFromResource without null checks,
	 * so every one of them must be injected before use.
	 */
	@Required
	public void setExtensionResourceParseService(final ExtensionResourceParseService extensionResourceParseService)
	{
		this.extensionResourceParseService = extensionResourceParseService;
	}

	@Required
	public void setValidator(final DynamicExtensionLoaderValidator validator)
	{
		this.validator = validator;
	}

	@Required
	public void setExtensionImportService(final ExtensionImportService extensionImportService)
	{
		this.extensionImportService = extensionImportService;
	}
}
