package com.calvitro.datahub.validation;

import org.apache.commons.lang.StringUtils;

/**
 * Validate that a field's value is not either null or whitespace.
 */
public class NotBlankValidator extends PropertyValidator {

    private static final String DEFAULT_MESSAGE = "Cannot be null or blank";

    public NotBlankValidator() {
        super(DEFAULT_MESSAGE);
    }

    /**
     * {@inheritDoc}
     *
     * @throws ValidationException if <code>obj</code> is null or is blank
     */
    @Override
    public void validate(final Object obj) throws ValidationException {
        // Any object is checked through toString(), so a non-string whose text is whitespace also
        // fails.
        if (obj == null || StringUtils.isBlank(obj.toString())) {
            fail();
        }
    }
}
