/*
 * Rejects a pool name that DataHubFeedService already finds by name. It is the reverse of the
 * pooling-strategy existence check: nested validators run first, then any match fails the "Pool
 * Name" property.
 */
package com.calvitro.datahub.validation.pool;

import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.validation.PropertyValidator;
import com.calvitro.datahub.validation.ValidationException;

import org.springframework.beans.factory.annotation.Required;

/**
 * Checks that the specified pool does not exist
 */
public class PoolNotExistsValidator extends PropertyValidator {
    private static final String PROPERTY = "Pool Name";
    private static final String DEFAULT_MESSAGE = "Pool already exists with the name specified.";

    private DataHubFeedService dataHubFeedService;

    /**
     * Construct the validator for the property.
     */
    public PoolNotExistsValidator() {
        super(PROPERTY, DEFAULT_MESSAGE);
    }

    @Override
    public void validate(final Object target) throws ValidationException {
        runThroughNestedValidators(target);
        final String name = safeStringCast(target);
        // A null name skips the lookup and passes. Any non-null pool returned for the name
        // triggers fail().
        if (name != null && dataHubFeedService.findPoolByName(name) != null) {
            fail();
        }
    }

    /**
     * The service must be set before validate is called, because each non-null name is looked up
     * through it.
     */
    @Required
    public void setDataHubFeedService(final DataHubFeedService service) {
        dataHubFeedService = service;
    }
}
