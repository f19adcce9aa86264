package com.calvitro.datahub.extension.load.impl;

import com.calvitro.datahub.dto.extension.Extension;
import com.calvitro.datahub.extension.load.ExtensionImportService;
import com.calvitro.datahub.extension.load.ExtensionLoaderService;
import com.calvitro.datahub.extension.load.ExtensionOrderResolver;
import com.calvitro.datahub.extension.load.ExtensionResourceHelper;
import com.calvitro.datahub.extensionloading.ExtensionImportException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.io.Resource;

/**
 * Default implementation of extension loader.  Takes a collection of resources representing extensions,
 * orders them, and loads them.
 */
public class DefaultExtensionLoaderService implements ExtensionLoaderService {
    private static final Logger logger = LoggerFactory.getLogger(DefaultExtensionLoaderService.class.getName());

    private ExtensionImportService extensionImportService;
    private ExtensionOrderResolver extensionOrderResolver;
    private ExtensionResourceHelper extensionResourceHelper;

    private ExtensionResourceParseService extensionResourceParseService;


    @Override
    public void loadExtensionsFromClasspath() {
        final Collection<Resource> resources = extensionResourceHelper.getExtensionFilesAsResources();
        loadExtensions(resources);
    }

    /**
     * Loads extensions represented by the passed in resources.
     *
     * @param resources the resources to use to create extensions. Each is an extension configuration file.
     */
    public void loadExtensions(final Resource... resources) {
        // An empty argument list orders and loads nothing.
        loadExtensions(Arrays.asList(resources));
    }

    /**
     * Processes the extensions available within the given resources and imports them.
     * The ordering of the extensions processed is based on extension dependencies. Resources that cannot
     * be parsed are skipped.
     *
     * @param resources The XML resource files to process
     */
    public void loadExtensions(final Collection<Resource> resources) {
        // A null collection loads nothing.
        if (resources != null) {
            final List<Extension> extensions = new ArrayList<>(resources.size());

            // catch the exceptions and continue with the remaining resources
            for (final Resource resource : resources) {
                try {
                    final Extension ext = extensionResourceParseService.generateExtensionFromResource(resource);
                    extensions.add(ext);
                } catch (ExtensionImportException e) {
                    // Just continue...already logged by parsing service
                }
            }

            // Iteration order of the returned Set is the load order. forEachOrdered below follows
            // it, so the resolver must return an ordered Set.
            final Set<Extension> extensionsInOrder = extensionOrderResolver.orderExtensions(extensions);

            loadExtensionsInOrder(extensionsInOrder);
        }
    }

    private void loadExtensionsInOrder(final Set<Extension> extensions) {
        // Load the extensions in the resolved order
        extensions.stream().forEachOrdered(this::loadExtension);
    }

    /**
     * Every exception is caught, so a failing extension is logged and the next one still loads.
     * This includes extensions that depend on the failed one.
     */
    protected void loadExtension(final Extension extension) {
        try {
            logger.info("Importing extension resource " + extension.getName());
            extensionImportService.loadExtension(extension);
        } catch (final Exception e) {
            logger.error("Could not load extension {}", extension.getName(), e);
        }
    }

    @Required
    public void setExtensionImportService(final ExtensionImportService extensionImportService) {
        this.extensionImportService = extensionImportService;
    }

    @Required
    public void setExtensionOrderResolver(final ExtensionOrderResolver extensionOrderResolver) {
        this.extensionOrderResolver = extensionOrderResolver;
    }

    @Required
    public void setExtensionResourceHelper(final ExtensionResourceHelper extensionResourceHelper) {
        this.extensionResourceHelper = extensionResourceHelper;
    }

    @Required
    public void setExtensionResourceParseService(final ExtensionResourceParseService extensionResourceParseService) {
        this.extensionResourceParseService = extensionResourceParseService;
    }
}
