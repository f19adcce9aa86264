package com.calvitro.datahub.validation;

/**
 * Validate that a field value is not null
 */
public class NotNullValidator extends PropertyValidator {

    private static final String DEFAULT_MESSAGE = "Cannot be null";

    public NotNullValidator() {
        super(DEFAULT_MESSAGE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate(final Object obj) throws ValidationException {
        // Only null fails. Empty or blank strings pass, unlike in NotBlankValidator.
        if (obj == null) {
            fail();
        }
    }
}
