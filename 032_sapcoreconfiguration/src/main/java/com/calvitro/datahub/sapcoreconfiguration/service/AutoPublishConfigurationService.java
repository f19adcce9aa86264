package com.calvitro.datahub.sapcoreconfiguration.service;

import java.util.List;

/**
 * An empty list means the pool is never queued for publication.
 */
public interface AutoPublishConfigurationService {

    /**
     * Get all target systems for a corresponding pool
     * 
     * @param poolName
     * @return a list of target systems
     */
    List<String> getTargetSystemsByPool(String poolName);

}
