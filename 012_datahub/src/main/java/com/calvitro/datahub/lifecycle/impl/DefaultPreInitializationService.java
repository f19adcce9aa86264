/*
 * Runs startup handlers taken from the injected registry. It reads the handler list, logs each
 * handler's name and order at debug level, then calls execute on each one in list order. An
 * exception thrown by a handler is not caught, so it stops the handlers after it. The registry
 * must be set before runChain is called.
 */
package com.calvitro.datahub.lifecycle.impl;

import com.calvitro.datahub.lifecycle.PreInitializationService;
import com.calvitro.datahub.lifecycle.initialization.PreInitializationHandler;
import com.calvitro.datahub.lifecycle.initialization.PreInitializationHandlerRegistry;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Runs the registered pre-initialization handler chain during startup.
 */
public class DefaultPreInitializationService implements PreInitializationService {

    private Logger logger = LoggerFactory.getLogger(DefaultPreInitializationService.class);

    private PreInitializationHandlerRegistry preInitializationHandlerRegistry;

    @Override
    public void runChain() {
        // A registry whose handlers were never set returns null; in that case nothing is logged or
        // run.
        if (preInitializationHandlerRegistry.getHandlers() != null) {
            List<PreInitializationHandler> handlers = preInitializationHandlerRegistry.getHandlers();
            logHandlers(handlers);
            handlers.stream().forEachOrdered(handler -> handler.execute());
        }
    }

    private void logHandlers(List<PreInitializationHandler> handlers) {
        logger.debug("Registered pre-initialization handlers will execute in the following order:");
        handlers.stream().forEachOrdered(handler ->
                logger.debug("Name: {} - Order: {}", handler.getName(), handler.getOrder()));
    }

    @Required
    public void setPreInitializationHandlerRegistry(final PreInitializationHandlerRegistry preInitializationHandlerRegistry) {
        this.preInitializationHandlerRegistry = preInitializationHandlerRegistry;
    }
}
