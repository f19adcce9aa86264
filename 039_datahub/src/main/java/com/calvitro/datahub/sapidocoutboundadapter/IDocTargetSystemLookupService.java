package com.calvitro.datahub.sapidocoutboundadapter;

import com.calvitro.datahub.domain.TargetSystem;

/**
 * Locate an IDoc target system
 */
public interface IDocTargetSystemLookupService {

    /**
     * Find an IDoc target system
     *
     * @param targetSystemId target system ID
     *
     * @return the target system
     * @throws IDocTargetSystemNotFoundException if unable to locate the target system
     */
    IDocTargetSystem lookupIDocTargetSystem(String targetSystemId) throws IDocTargetSystemNotFoundException;

    /**
     * Find an IDoc target system
     *
     * @param dsTargetSystem data hub target system
     *
     * @return the target system
     * @throws IDocTargetSystemNotFoundException if unable to locate the target system
     */
    IDocTargetSystem lookupIDocTargetSystem(TargetSystem dsTargetSystem) throws IDocTargetSystemNotFoundException;
}
