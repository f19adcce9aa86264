package com.calvitro.datahub.validation;

/**
 * Runs the nested validators in the provided order and does not do any propertyName configuration.
 */
public class ValidationRules extends ComplexValidator {

    /**
     * Will run through nested validators in provided order.
     *
     * @param obj the object to be validated
     * @throws ValidationException if one or more validations fail
     */
    @Override
    public void validate(final Object obj) throws ValidationException {
        // Unlike PropertyValidator, children keep their own property names. Failures from all of
        // them are reported together.
        runThroughNestedValidators(obj);
    }
}
