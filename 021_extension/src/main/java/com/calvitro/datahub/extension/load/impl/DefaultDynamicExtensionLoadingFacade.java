/*
 * Loads an extension from an XML string while Data Hub is suspended, and reports the load to the
 * process monitor. The string is wrapped as an in-memory resource and handed to the loader
 * service. A finally block reports the process as finished and resumes Data Hub, whether the load
 * succeeds or throws.
 */
package com.calvitro.datahub.extension.load.impl;

import com.calvitro.datahub.extensionloading.ExtensionImportException;
import com.calvitro.datahub.facade.extensionloading.DynamicExtensionLoadingFacade;
import com.calvitro.datahub.lifecycle.DataHubStateControlService;
import com.calvitro.datahub.process.ProcessMonitor;
import com.calvitro.datahub.shutdown.BlockOnShutdown;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;

import java.nio.charset.StandardCharsets;

/**
 * Basic implementation, in charge of delegating the extension upload to the {@link DynamicExtensionLoaderService} and monitoring the process.
 */
public class DefaultDynamicExtensionLoadingFacade implements DynamicExtensionLoadingFacade
{
	private DynamicExtensionLoaderService dynamicExtensionLoaderService;
	private ProcessMonitor processMonitor;
	private DataHubStateControlService dataHubStateControlService;

	@Override
	@BlockOnShutdown
	public void loadExtension(final String extensionXml) throws ExtensionImportException
	{
		// The same fixed id is given to processStarted and processFinished, so the two calls refer
		// to one process.
		final String processId = "extension-load";
		// suspend and processStarted run before the try, so the finally block only covers failures
		// that happen after both have returned.
		dataHubStateControlService.suspend();
		processMonitor.processStarted(processId);
		try
		{
			// getBytes() encodes as UTF-8, independent of the platform default charset.
			final Resource resource = new ByteArrayResource(extensionXml.getBytes(StandardCharsets.UTF_8));
			dynamicExtensionLoaderService.loadExtensionFromResource(resource);
		}
		finally
		{
			// Finishing is reported before resuming, the reverse of the start order. This runs
			// even when the loader throws, so Data Hub is not left suspended after a failed load.
			processMonitor.processFinished(processId);
			dataHubStateControlService.resume();
		}
	}

	@Required
	public void setDynamicExtensionLoaderService(final DynamicExtensionLoaderService dynamicExtensionLoaderService)
	{
		this.dynamicExtensionLoaderService = dynamicExtensionLoaderService;
	}

	@Required
	public void setProcessMonitor(final ProcessMonitor monitor)
	{
		processMonitor = monitor;
	}

	@Required
	public void setDataHubStateControlService(final DataHubStateControlService dataHubStateControlService)
	{
		this.dataHubStateControlService = dataHubStateControlService;
	}

}
