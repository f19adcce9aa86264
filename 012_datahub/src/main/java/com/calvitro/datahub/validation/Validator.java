package com.calvitro.datahub.validation;

/**
 * Defines a validation step which applies some business rules to an Object which may contain JavaBeans, String values,
 * or any type of Object that can contain business rules to be applied. Implementation classes will do their best to
 * perform the rules as described facilitating the reporting of as much information as possible to the user while
 * avoiding exceptions.
 *
 * @param <V> the type of object which is validated
 * @see JavaBeanPropertyValidator
 */
public interface Validator<V> {

    /**
     * Validates the given value according to the implementation's rules. Reports ValidationFailures via
     * ValidationExceptions, rather than real Exceptions.
     *
     * @param value the object to be validated
     * @throws ValidationException if validation fails
     */
    void validate(final V value) throws ValidationException;
}
