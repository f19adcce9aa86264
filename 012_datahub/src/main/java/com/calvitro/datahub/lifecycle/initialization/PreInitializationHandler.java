package com.calvitro.datahub.lifecycle.initialization;

import com.calvitro.datahub.registry.DataHubOrderedHandler;

/**
 * <p>
 * A handler in the pre-initialization chain.
 * </p>
 * <p>
 * A pre-initialization handler MAY throw an exception to signal a problem with the pre-initialization phase.
 * </p>
 */
public interface PreInitializationHandler extends DataHubOrderedHandler {

    /**
     * Order shared by every handler that does not override getOrder.
     */
    static final int DEFAULT_ORDER = 1000;

    /**
     * <p>
     * Execute this pre-initialization handler.
     * </p>
     * <p>
     * A pre-initialization handler MAY throw an exception to signal a problem with the pre-initialization phase.
     * </p>
     */
    void execute();

    /**
     * The order in which to call this pre-initialization handler.
     * @return integer representing the order of the handler
     */
    @Override
    default int getOrder(){
        return DEFAULT_ORDER;
    }

    /**
     * Pre-initialization handler name, primarily for logging.
     * @return user-friendly handler name
     */
    default String getName(){
        // Defaults to the fully qualified class name, so two instances of one class log under the
        // same name.
        return this.getClass().getName();
    }
}
