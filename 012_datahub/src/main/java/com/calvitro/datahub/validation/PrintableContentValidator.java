package com.calvitro.datahub.validation;

/**
 * This class contains implementation of a property valida tor that is responsible to check if provided by external systems objects do not
 * contain forbidden non-printable characters.
 */
public class PrintableContentValidator extends PropertyValidator {
    private static final String DEFAULT_MESSAGE = "Contains forbidden non-printable characters";

    private static final String PERMITTED_SPECIAL_CHARS = "\t\n\r";

    public PrintableContentValidator() {
        super(DEFAULT_MESSAGE);
    }

    @Override
    public void validate(final Object obj) throws ValidationException {
        // Null and non-text values pass without any check.
        if (obj != null && obj instanceof CharSequence && containsForbidden(obj.toString())) {
            fail();
        }
    }

    private boolean containsForbidden(final String st) {
        for (final char ch : st.toCharArray()) {
            // Rejects only control characters below 32, except tab, newline and carriage return.
            // Code 127 and higher characters pass.
            if (ch < 32 && PERMITTED_SPECIAL_CHARS.indexOf(ch) < 0) {
                return true;
            }
        }
        return false;
    }
}
