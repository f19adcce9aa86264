/*
 * Runs one-time Data Hub start-up on the first successful context refresh: metadata
 * initialization, then extension loading from the classpath, then the start-up hook. All three
 * collaborators come from required setters and must be set before an event arrives; any exception
 * is logged rather than propagated.
 */
package com.calvitro.datahub.spring;

import com.calvitro.datahub.extension.load.ExtensionLoaderService;
import com.calvitro.datahub.lifecycle.DataHubStartUp;
import com.calvitro.datahub.service.MetadataInitializationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * Refreshed context event listener that will load extensions from the classpath.
 */
public class ContextRefreshedEventListener implements ApplicationListener<ContextRefreshedEvent>
{
    private static final Logger logger = LoggerFactory.getLogger(ContextRefreshedEventListener.class);
    private ExtensionLoaderService extensionLoaderService;
    private MetadataInitializationService metadataInitializationService;
    private DataHubStartUp dataHubInitializer;
    /**
     * Stays false when metadata or extension loading throws, so that failed attempt is retried in
     * full on the next refresh event.
     */
    private boolean extensionsLoaded = false;

    @Override
    public void onApplicationEvent(final ContextRefreshedEvent event)
    {
        if (!extensionsLoaded)
        {
            try
            {
                metadataInitializationService.initializeMetadata();
                extensionLoaderService.loadExtensionsFromClasspath();
                // Set before startUp, so if startUp throws, later refreshes skip the whole
                // sequence and start-up is not retried.
                extensionsLoaded = true;
                dataHubInitializer.startUp();
            }
            catch (final Exception e) // NOSONAR we do not want to rethrow exception at this point
            {
                logger.error("Exception caught while initializing data hub", e);
            }
        }
    }

    @Required
    public void setExtensionLoaderService(final ExtensionLoaderService extensionLoaderService)
    {
        this.extensionLoaderService = extensionLoaderService;
    }

    @Required
    public void setMetadataInitializationService(final MetadataInitializationService metadataInitializationService)
    {
        this.metadataInitializationService = metadataInitializationService;
    }

    @Required
    public void setDataHubInitializer(final DataHubStartUp service)
    {
        dataHubInitializer = service;
    }

}
