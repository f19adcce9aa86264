package com.calvitro.datahub.validation;

/**
 * One broken business rule: the property concerned (may be null), a message and a {@link ValidationFailureType}.
 */
public class ValidationFailure {

    private final String propertyName;
    private final String message;
    private final ValidationFailureType failureType;

    public ValidationFailure(final String propertyName, final String message, final ValidationFailureType failureType) {
        this.propertyName = propertyName;
        this.message = message;
        this.failureType = failureType;
    }

    public ValidationFailure(final String message, final ValidationFailureType failureType) {
        this(null, message, failureType);
    }

    /**
     * A failure of type {@link ValidationFailureType#EXISTING_ITEM}, which does not stop an extension import.
     */
    public ValidationFailure(final String propertyName, final String message) {
        this(propertyName, message, ValidationFailureType.EXISTING_ITEM);
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getMessage() {
        return message;
    }

    public ValidationFailureType getFailureType() {
        return failureType;
    }

    @Override
    public String toString() {
        return failureType + " " + (propertyName == null ? "" : propertyName + ": ") + message;
    }
}
