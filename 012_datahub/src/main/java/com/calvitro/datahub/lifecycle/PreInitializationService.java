package com.calvitro.datahub.lifecycle;

/**
 * Triggers the actions that have to run before the application is fully initialized.
 */
public interface PreInitializationService {

    /**
     * <p>
     * Unwind the entire pre-initialization chain of handlers, in the order in which they are registered.
     * </p>
     * <p>
     * A pre-initialization handler MAY throw an exception to signal a problem with the pre-initialization phase.
     * Such an exception is not caught and ends the chain.
     * </p>
     */
    void runChain();
}
