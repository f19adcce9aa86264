package com.calvitro.datahub.service;

/**
 * A Spring startup bean is responsible for populating Canonical Item Metadata.
 */
public interface MetadataInitializationService {

    /**
     * Fetches all modelled Canonical Items from the class path and populates the metadata repository if needed.
     */
    void initializeMetadata();
}
