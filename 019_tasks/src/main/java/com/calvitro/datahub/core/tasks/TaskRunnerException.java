package com.calvitro.datahub.core.tasks;

/**
 * Signal that a task runner exception occurred.
 */
class TaskRunnerException extends RuntimeException {
    /**
     * Unchecked and package-private, so only this package can throw it.
     */
    TaskRunnerException(final String msg, final Throwable t) {
        // Keeps the cause, so its stack trace stays attached.
        super(msg, t);
    }
}
