/*
 * Checks that a property value names a pooling strategy the PoolingStrategyRegistry can find. A
 * failure is reported through the inherited fail(), using the "Pooling Strategy" property and the
 * invalid-strategy message set in the constructor.
 */
package com.calvitro.datahub.validation.pool;

import com.calvitro.datahub.pooling.PoolingStrategyRegistry;
import com.calvitro.datahub.validation.PropertyValidator;
import com.calvitro.datahub.validation.ValidationException;

import org.springframework.beans.factory.annotation.Required;

/**
 * Checks that the specified pooling strategy exists
 */
public class PoolExistsValidator extends PropertyValidator {

    private PoolingStrategyRegistry poolingStrategyRegistry;
    private static final String DEFAULT_PROPERTY = "Pooling Strategy";
    private static final String INVALID_POOLING_STRATEGY_MSG = "Invalid Pooling Strategy.";

    /**
     * Construct the validator for the property
     */
    public PoolExistsValidator() {
        super(DEFAULT_PROPERTY, INVALID_POOLING_STRATEGY_MSG);
    }


    @Override
    public void validate(final Object target) throws ValidationException {
        // The nested validators inherited from PropertyValidator run before this validator's own
        // existence check.
        runThroughNestedValidators(target);
        final String poolName = safeStringCast(target);
        // If safeStringCast yields null, the registry lookup is skipped and the value passes this
        // check.
        if (poolName != null && poolDoesNotExist(poolName)) {
            fail();
        }
    }

    /**
     * An IllegalArgumentException from the lookup is treated the same as a null result. A name the
     * registry rejects therefore counts as a missing strategy and does not propagate the
     * exception.
     */
    private boolean poolDoesNotExist(final String poolingStrategy) {
        try {
            return poolingStrategyRegistry.findPoolingStrategy(poolingStrategy) == null;
        } catch (final IllegalArgumentException e) {
            return true;
        }
    }

    @Required
    public void setPoolingStrategyRegistry(final PoolingStrategyRegistry registry) {
        poolingStrategyRegistry = registry;
    }
}
