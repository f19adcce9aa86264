package com.calvitro.datahub.sapcoreconfiguration.service;

import java.util.Collection;

/**
 * Returned names are compared exactly with names resolved from pool ids.
 */
public interface AutoComposeConfigurationService {

    /**
     * Gets all pools configured for automatic composition.
     *
     * @return pool names as strings
     */
    Collection<String> getAutoComposePools();

}
