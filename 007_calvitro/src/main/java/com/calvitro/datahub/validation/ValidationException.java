/*
 * Exception that keeps the validation failures it was built from, uses their list's text as its
 * message, and lets callers ask whether any failure has a given type.
 */
package com.calvitro.datahub.validation;

import java.util.Arrays;
import java.util.List;

/**
 * Thrown when validation fails; carries every failure found.
 */
public class ValidationException extends RuntimeException {

    private final List<ValidationFailure> failures;

    public ValidationException(final List<ValidationFailure> failures) {
        // The message is built here, so the failures list must not be null.
        super(failures.toString());
        this.failures = failures;
    }

    public ValidationException(final ValidationFailure... failures) {
        // Arrays.asList wraps the varargs array, so the resulting list has a fixed size.
        this(Arrays.asList(failures));
    }

    public List<ValidationFailure> getFailures() {
        return failures;
    }

    public boolean hasFailureOfType(final ValidationFailureType type) {
        // False for an empty list.
        return failures.stream().anyMatch(f -> f.getFailureType() == type);
    }
}
