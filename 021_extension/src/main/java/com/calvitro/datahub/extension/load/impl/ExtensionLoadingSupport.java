package com.calvitro.datahub.extension.load.impl;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;

/**
 * Supports loading extensions defined as arrays of xml lines.
 */
public class ExtensionLoadingSupport {

    DefaultExtensionLoaderService extensionLoaderService;

    /**
     * Converts {@link String []} arrays into resources and loads them all - one by one.
     *
     * @param extensions xml files to be converted to resources and loaded
     */
    public void whenExtensionsLoaded(final String[]... extensions){
        // forEachOrdered loads the definitions strictly in argument order, each one before the
        // next.
        Arrays.asList(extensions).stream().forEachOrdered(ext -> whenExtensionLoaded(ext));
    }


    /**
     * converts given {@link String[]} array to {@link Resource} and loads it
     *
     * @param extensionDef list of xml data elements to be converted to resource
     */
    public void whenExtensionLoaded(final String[] extensionDef) {
        extensionLoaderService.loadExtensions(resourceFrom(extensionDef));
    }

    private Resource resourceFrom(final String... lines) {
        // The lines are joined with no trailing newline. getBytes() uses the platform default
        // charset.
        final String content = String.join("\n", lines);
        return new ByteArrayResource(content.getBytes());
    }

    @Required
    public void setExtensionLoaderService(final DefaultExtensionLoaderService service)
    {
        extensionLoaderService = service;
    }

}
