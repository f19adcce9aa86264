package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationRetryAction;
import com.calvitro.datahub.runtime.domain.TestPublicationRetryAction;

/**
 * Builds out publication retry actions, creating {@link PublicationRetryAction} or {@link TestPublicationRetryAction}
 * instances.  This is mostly to shorten client code
 */
public class PublicationRetryActionBuilder extends PublicationActionBuilder {

    /**
     * Initializes a new builder
     */
    public PublicationRetryActionBuilder() {
        // The sample is a retry action, but build still creates a fresh instance through the two
        // overridden hooks below.
        super(JavaBeanGenerator.create(PublicationRetryAction.class));
    }

    @Override
    protected PublicationAction instantiatePublicationAction() {
        return JavaBeanGenerator.create(PublicationRetryAction.class);
    }

    @Override
    protected TestPublicationRetryAction instantiateTestPublicationAction() {
        final TestPublicationRetryAction action =
                JavaBeanGenerator.create(TestPublicationRetryAction.class);
        setModifiedDate(action);
        return action;
    }
}
