package com.calvitro.datahub.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for Validator implementations that contain a List of Validators to process. Supports complete
 * ValidationExceptions from nested validators to be combined into a single ValidationException, which is then thrown
 * from {@link #runThroughNestedValidators(Object)}.
 */
public abstract class ComplexValidator implements Validator {

    /**
     * Defaults to an empty list, so a validator with no configured children accepts every object.
     */
    private List<? extends Validator> nestedValidators = new ArrayList<>(0);

    /**
     * Run the passed object <code>obj</code> through all of the nested validators in the order that they are provided to
     * determine if <code>obj</code> is structured following all business rules contained in the nested validators. The
     * exception thrown to the calling class will contain all failures encountered while running through the nested
     * validators.
     *
     * @param obj Object to be validated
     * @throws ValidationException if there are any validation failures from the nested validators
     */
    protected final void runThroughNestedValidators(final Object obj) throws ValidationException {
        final ValidationContext ctx = new ValidationContext();

        // Every nested validator runs even after an earlier one fails, so the thrown exception
        // lists all failures in validator order.
        for (final Validator v : nestedValidators) {
            ctx.addFailures(validate(v, obj));
        }

        if (ctx.hasFailures()) {
            throw new ValidationException(ctx.getFailures());
        }
    }

    /**
     * Will catch exceptions and extract the validation failures.
     *
     * @param v   the validator
     * @param obj the object to validate
     * @return the List of ValidationFailures for the exception, null if no problems
     */
    private List<ValidationFailure> validate(final Validator v, final Object obj) {
        List<ValidationFailure> results = null;

        try {
            v.validate(obj);
        } catch (final ValidationException ex) {
            results = ex.getFailures();
        }

        return results;
    }

    /**
     * @return nestedValidators - the current List of nested Validators, defaults to empty List
     */
    public List<? extends Validator> getValidators() {
        return nestedValidators;
    }

    /**
     * Set the list of nested validators to be executed.  Will configure the nestedValidators.
     * Rejects null for List and keeps current List.
     *
     * @param validators - set the current List of nested Validators to execute
     */
    public final void setValidators(final List<? extends Validator> validators) {
        // A null list is ignored and the current list is kept. Other lists pass through configure
        // so subclasses can adjust the children first.
        if (validators != null) {
            nestedValidators = configure(validators);
        }
    }

    /**
     * Allows subclasses of ComplexValidator to do additional configuration of nestedValidators such as setting the
     * fieldName, or any other dynamic configuration needed from the parent.
     * <p>
     * By default simply returns the passed validators.
     * </p>
     *
     * @param validators the List of Validators to be configured
     * @return the configured List of Validators
     */
    protected List<? extends Validator> configure(final List<? extends Validator> validators) {
        // Returns the caller's list itself, not a copy, so later changes to that list affect this
        // validator.
        return validators;
    }
}
