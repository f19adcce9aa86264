/*
 * Unchecked exception for failures during the initial data loading step, built from a message and
 * optionally a cause.
 */
package com.calvitro.datahub.essentialdata;

/**
 * Exception related to initial data loading step
 */
public class InitialDataLoadingException extends RuntimeException {

    public InitialDataLoadingException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public InitialDataLoadingException(final String message) {
        super(message);
    }

}
