package com.calvitro.datahub.essentialdata.util;

import org.springframework.core.io.Resource;

/**
 * Provides a mean to fetch resources anywhere within the ClassLoader hierarchy.
 */
public interface ResourceFetcher {

    /**
     * Fetches resources described by given descriptor.
     *
     * @param descriptor a descriptor for which resources must be fetched
     * @return found resources
     */
    public Resource[] fetchResources(String descriptor);
}
