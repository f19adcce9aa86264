package com.calvitro.datahub.extension.load.impl;

import com.calvitro.datahub.extensionloading.ExtensionImportException;
import com.calvitro.datahub.extensionloading.MalformedExtensionException;

import org.springframework.core.io.Resource;

/**
 * Service for loading Dynamic Extensions.
 */
public interface DynamicExtensionLoaderService
{
    /**
     * Parse the Extension from the {@link Resource} create a runtime model and load it into application
     * context.
     * @param resource resource of extension
     */
    void loadExtensionFromResource(Resource resource) throws ExtensionImportException, MalformedExtensionException;

}
