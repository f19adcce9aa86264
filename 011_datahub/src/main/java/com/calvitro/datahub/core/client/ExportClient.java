package com.calvitro.datahub.core.client;

import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.core.client.impl.PublicationDetails;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

/**
 * Export Client interface.
 */
public interface ExportClient
{
    /**
     * Exports the publication data to the target system.
     * @param publicationDetails
     * @param targetSystemPublication
     * @throws PublicationException
     */
    void export(PublicationDetails publicationDetails, TargetSystemPublication targetSystemPublication)
            throws PublicationException;

    /**
     * Checks whether the target system is available.
     * @param targetSystem
     */
    boolean isTargetSystemAvailable(TargetSystem targetSystem);
}
