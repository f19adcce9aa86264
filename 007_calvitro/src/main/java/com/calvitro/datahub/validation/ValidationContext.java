package com.calvitro.datahub.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the failures of one validation run.
 */
public class ValidationContext {

    private final List<ValidationFailure> failures = new ArrayList<>();

    public void addFailure(final ValidationFailure failure) {
        failures.add(failure);
    }

    /**
     * @param newFailures failures to add; null adds nothing
     */
    public void addFailures(final List<ValidationFailure> newFailures) {
        if (newFailures != null) {
            failures.addAll(newFailures);
        }
    }

    public boolean hasFailures() {
        return !failures.isEmpty();
    }

    public List<ValidationFailure> getFailures() {
        return failures;
    }
}
