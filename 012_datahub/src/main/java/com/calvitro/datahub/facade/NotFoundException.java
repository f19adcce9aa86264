package com.calvitro.datahub.facade;

/**
 *
 * indicate that a model cannot be found.
 *
 */
public class NotFoundException extends RuntimeException {

    /**
     * Unchecked, so callers up the stack need not declare it.
     */
    public NotFoundException(final String msg) {
        super(msg);
    }

    public NotFoundException() {
        super();
    }
}
