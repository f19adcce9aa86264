package com.calvitro.datahub.validation;

import java.util.List;

/**
 * Provides common configuration for validators that operate on a single named property or field of an object. Do not
 * create this directly, instead use JavaBeanPropertyValidator or MapValidator to validate JavaBeans or Maps.
 * <p>
 * The propertyName of this should be used in the default message or any log statements when they provide details on the
 * property of the passed object to validated. <b>PropertyValidator subclasses have no ability to read a property for
 * validation beyond what is passed by JavaBeanPropertyValidator and MapValidator.</b> The JavaBeanPropertyValidator and
 * MapValidator will provide the propertyName to the results of any failed validations.
 * </p>
 */
public abstract class PropertyValidator extends ComplexValidator {

    private String propertyName;
    private String message;
    private ValidationFailureType failureType;

    /**
     * @param property the fieldName associated with the failure
     * @param msg      the failure message
     * @param type     the failure type
     */
    protected PropertyValidator(final String property, final String msg, final ValidationFailureType type) {
        this.propertyName = property;
        this.message = msg;
        this.failureType = type;
    }

    /**
     * @param property is fieldName associated with the failure
     * @param msg      the failure message
     */
    protected PropertyValidator(final String property, final String msg) {
        // The failure type defaults to FATAL.
        this(property, msg, ValidationFailureType.FATAL);
    }

    /**
     * Allows supertype to be constructed with appropriate failure message. Fieldname should be set by
     * the creator.
     */
    protected PropertyValidator(final String msg) {
        // Starts with an empty property name. A parent's configure supplies the real name through
        // setPropertyName.
        this("", msg);
    }

    /**
     * Create the correct ValidationFailure and throw the real ValidationException.
     *
     * @throws ValidationException with correct ValidationFailure
     */
    protected final void fail() throws ValidationException {
        // Uses the property name current when the failure occurs, so a later setPropertyName
        // changes what later failures report.
        final ValidationFailure f = new ValidationFailure(propertyName, message, failureType);
        throw new ValidationException(f);
    }

    /**
     * Will ensure the nested validators have the same fieldName as the outer validator.
     *
     * @param nested a List of nested validators
     * @return the configured list of nested validators
     */
    @Override
    protected List<? extends Validator> configure(final List<? extends Validator> nested) {
        // Asserts run only when enabled. setValidators already skips a null list.
        assert nested != null : "Should have been handled in setValidators() method";

        // Each child takes this validator's property name, so failures from nested validators
        // report the outer property.
        for (final Validator v : nested) {
            configureNestedValidator(v);
        }

        return nested;
    }

    /**
     * Configures the nested Validator to the syntax of this validator. This provides a way for
     * {@link #configure(java.util.List)} to support additional Validator types.  By default this implementation only
     * deals with PropertyValidators.
     *
     * @param v the nested validator to be configured
     * @return the configured validator or a new validator based on the parent validator syntax
     */
    protected Validator configureNestedValidator(final Validator v) {
        // Children that are not PropertyValidators are returned unchanged and keep their own
        // naming.
        if (v instanceof PropertyValidator) {
            ((PropertyValidator) v).setPropertyName(getPropertyName());
        }

        return v;
    }

    /**
     * Sets the failure message; nested validators are not updated.
     *
     * @param msg - the msg to use when there is a failure, defaults to value set in
     *            constructor, rejects null for message and keeps current message.
     */
    public void setMessage(final String msg) {
        // Null is ignored. Nested validators keep their own messages.
        if (msg != null) {
            message = msg;
        }
    }

    /**
     * @return the current failure message
     */
    protected String getMessage() {
        return message;
    }

    /**
     * Set the type to use when reporting validation failures.
     *
     * @param type - the type to use when reporting validation failures, rejects null and keeps current type
     */
    public void setFailureType(final ValidationFailureType type) {
        if (type != null) {
            failureType = type;
        }
    }

    protected ValidationFailureType getFailureType() {
        return failureType;
    }

    /**
     * This will update all child validators during setPropertyName.  Will configure the validators and set this property
     * name.  Rejects null for property name and keeps currentPropertyName.
     *
     * @param name - the fieldName from the parent
     */
    public void setPropertyName(final String name) {
        if (name != null) {
            propertyName = name;
            // Pushes the new name to the children. Each child's setPropertyName does the same, so
            // the name reaches every nesting level. This works whether it is called before or
            // after setValidators.
            configure(getValidators()); // should update all child property names
        }
    }

    /**
     * @return the current fieldName
     */
    protected String getPropertyName() {
        return propertyName;
    }

    /**
     * @param obj an object to cast to String
     * @return the object as a String if was not null and wanted type, null otherwise
     */
    protected String safeStringCast(final Object obj) {
        // Non-String values such as numbers give null rather than their text.
        return (obj != null && obj instanceof String) ? (String) obj : null;
    }

}
