/*
 * Passes a cleanup context to a configured list of extension handlers before and after a cleanup.
 * Each pass calls isApplicable on every handler again, then invokes the matching hook in list
 * order. A null or empty list makes both passes do nothing.
 */
package com.calvitro.datahub.cleanup.jdbc;

import com.calvitro.datahub.cleanup.CleanupContext;
import com.calvitro.datahub.cleanup.CleanupExtensionHandler;

import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.collections.CollectionUtils;

/**
 * Default {@link CleanupHandlerRegistry} implementation.
 */
public class DefaultCleanupHandlerRegistry implements CleanupHandlerRegistry
{
	private List<CleanupExtensionHandler> cleanupHandlers;

	public void setCleanupHandlers(final List<CleanupExtensionHandler> cleanupHandlers)
	{
		this.cleanupHandlers = cleanupHandlers;
	}

	public List<CleanupExtensionHandler> getCleanupHandlers()
	{
		return cleanupHandlers;
	}

	@Override
	public void fireHandlersBeforeCleanup(final CleanupContext cleanupContext)
	{
		if (CollectionUtils.isNotEmpty(cleanupHandlers))
		{
			fireHandlers(cleanupContext, handler -> handler.beforeCleanup(cleanupContext));
		}
	}

	@Override
	public void fireHandlersAfterCleanup(final CleanupContext cleanupContext)
	{
		if (CollectionUtils.isNotEmpty(cleanupHandlers))
		{
			fireHandlers(cleanupContext, handler -> handler.afterCleanup(cleanupContext));
		}
	}

	private void fireHandlers(final CleanupContext cleanupContext, final Consumer<? super CleanupExtensionHandler> consume)
	{
		// Any exception from a handler stops the stream, so later handlers in the list are not
		// called for that pass.
		cleanupHandlers.stream() //
				.filter(handler -> handler.isApplicable(cleanupContext)) //
				.forEach(consume);
	}
}
