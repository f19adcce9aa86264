package com.calvitro.datahub.service;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetSystemData;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;

import java.util.List;

/**
 * A service interface for plugins with modeled target item system configurations
 */
public interface TargetSystemService {

    /**
     * Finds a target system by the target system identifier
     * @param targetSystemIdentifier a non-null identifier for the target system it should match one from the application context
     * @return target system instance or null when not found
     */
    TargetSystem findTargetSystem(String targetSystemIdentifier);

    /**
     * Creates a new, persistent TargetSystem based on the provided TargetSystemData.
     *
     * @param targetSystemData a non-null, non-blank target system data object.
     *
     * @return  a new, persistent target system instance.
     * @throws com.calvitro.datahub.exceptions.HybrisRuntimeException if a target system already exists with the provided name
     */
    TargetSystem newTargetSystem(TargetSystemData targetSystemData);

    /**
     * Returns all currently stored target system instances.
     *
     * @return a list possibly empty when no targets are found
     */
    List<TargetSystem> findAllTargetSystems();

    /**
     * Returns a page of target system instances.
     *
     * @param pageRequest a non-null page specifier
     * @return a page of target system entries - possibly empty when no targets are found
     */
    DataHubPage<TargetSystem> findAllTargetSystems(DataHubPageable pageRequest);
}
