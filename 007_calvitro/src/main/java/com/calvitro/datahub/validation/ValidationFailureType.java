package com.calvitro.datahub.validation;

/**
 * Severity of a {@link ValidationFailure}. Only FATAL failures stop an extension import; the others mark data that
 * already exists or refers to something that does not.
 */
public enum ValidationFailureType {
    FATAL, EXISTING_ITEM, INVALID_REFERENCES
}
