package com.calvitro.datahub.extension.load.impl;

import com.calvitro.datahub.dto.extension.Extension;
import com.calvitro.datahub.extensionloading.ExtensionImportException;

import org.springframework.core.io.Resource;

/**
 * Service for parsing {@link Extension}s from resources.
 */
public interface ExtensionResourceParseService
{
    /**
     * Parses XML {@code resource} and creates a {@link Extension} instance out of it.
     *
     * @param resource - XML that defines {@link Extension}
     * @return extension instance
     */
    Extension generateExtensionFromResource(Resource resource) throws ExtensionImportException;
}
