package com.calvitro.datahub.service.publication;

import com.calvitro.datahub.runtime.domain.PublicationAction;

/**
 * Recovers a <code>PublicationAction</code> by determining and processing all associated
 * <code>CompositeTargetSystemPublication</code>s.
 */
public interface PublicationActionRecoveryOrchestrator {

    /**
     * Recover the specified <code>PublicationAction</code>.
     * @param publicationAction the specified publication action to be recovered.
     */
    void recover(final PublicationAction publicationAction);

}
