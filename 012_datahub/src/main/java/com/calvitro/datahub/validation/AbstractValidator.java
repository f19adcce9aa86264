package com.calvitro.datahub.validation;

/**
 * Base class for Validator implementations that throw the complete ValidationContext if there are failures. Supports
 * validation of a single object or bean.
 *
 * @param <V> the object type to be validated
 */
public abstract class AbstractValidator<V> implements Validator<V> {

    /**
     * This method is responsible for ensuring the V object is validly formed.
     *
     * @param value - the V object to be validated
     * @throws ValidationException if one ore more validations fail
     */
    @Override
    public void validate(final V value) throws ValidationException {
        // A fresh context on each call means failures never carry over between validations, and
        // the validator keeps no per-call state.
        final ValidationContext context = new ValidationContext();
        validateInternal(value, context);

        // All failures recorded by validateInternal are thrown together in one exception instead
        // of stopping at the first.
        if (context.hasFailures()) {
            throw new ValidationException(context.getFailures());
        }
    }

    /**
     * The specific validation is implemented in subclasses and add failures to the
     * {@link com.calvitro.datahub.validation.ValidationContext}.
     *
     * @param value   - the V object to be validated
     * @param context the ValidationContext to add failures to
     * @throws ValidationException if there are problems with how the validation is configured
     */
    protected abstract void validateInternal(V value, ValidationContext context) throws ValidationException;
}
