/*
 * Runs every handler held by the registry once, in list order, with info banners around the run.
 * The registry sorts handlers inside setHandlers, so this service only walks the list it gets back
 * and does no ordering itself.
 */
package com.calvitro.datahub.lifecycle.impl;

import com.calvitro.datahub.lifecycle.InitializationService;
import com.calvitro.datahub.lifecycle.initialization.InitializationHandler;
import com.calvitro.datahub.lifecycle.initialization.InitializationHandlerRegistry;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of the InitializationService. Run all the Initialization Handlers.
 */
public class DefaultInitializationService implements InitializationService
{
	private Logger logger = LoggerFactory.getLogger(DefaultInitializationService.class);
	private InitializationHandlerRegistry initializationHandlerRegistry;

	@Override
	public void runChain()
	{
		// A null handler list skips the whole chain, banners included; an empty list still logs
		// both banners and runs nothing.
		if (initializationHandlerRegistry.getHandlers() != null)
		{
			logger.info("*******************************************************************");
			logger.info("* Starting Integrity Check. This process could take a few minutes *");
			logger.info("*******************************************************************");
			final List<InitializationHandler> handlers = initializationHandlerRegistry.getHandlers();
			logHandlers(handlers);
			// forEachOrdered keeps the registry's sorted order, and an exception from any handler
			// stops the chain and propagates out of runChain.
			handlers.stream().forEachOrdered((handler) -> handler.execute());
			logger.info("**************************");
			logger.info("* Ending Integrity Check *");
			logger.info("**************************");
		}
	}

	private void logHandlers(final List<InitializationHandler> handlers)
	{
		// The header line is at info but each handler's name and order is at debug, so the list
		// itself only appears with debug logging on.
		logger.info("Registered pre-initialization handlers will execute in the following order:");
		handlers.stream()
					.forEachOrdered(handler -> logger.debug("Name: {} - Order: {}", handler.getName(), Integer.valueOf(handler.getOrder())));
	}

	/**
	 * runChain dereferences the registry without a null check, so it must be injected first.
	 */
	@Required
	public void setInitializationHandlerRegistry(final InitializationHandlerRegistry initializationHandlerRegistry)
	{
		this.initializationHandlerRegistry = initializationHandlerRegistry;
	}
}
