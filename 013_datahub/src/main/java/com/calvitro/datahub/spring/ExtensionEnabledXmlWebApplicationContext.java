package com.calvitro.datahub.spring;

import com.calvitro.datahub.dto.extension.Extension;
import com.calvitro.datahub.extension.load.ExtensionOrderResolver;
import com.calvitro.datahub.extension.load.ExtensionResourceHelper;
import com.calvitro.datahub.extension.load.impl.DependencyResolvingExtensionOrderResolver;
import com.calvitro.datahub.extensionloading.ExtensionImportException;
import com.calvitro.datahub.util.DataHubVersionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.Resource;
import org.springframework.oxm.UnmarshallingFailureException;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * This class manages the Spring context of data hub and data hub extensions.
 * <p/>
 * This implementation loads data hub spring contexts and all data hub extension spring contexts supports extension dependencies.
 */
public class ExtensionEnabledXmlWebApplicationContext extends XmlWebApplicationContext
{
    private static final Logger logger = LoggerFactory.getLogger(ExtensionEnabledXmlWebApplicationContext.class);
    private final ExtensionResourceHelper extensionResourceHelper;
    private final ExtensionOrderResolver extensionOrderResolver;

    /**
     * Creates a new instance of the {@link ExtensionEnabledXmlWebApplicationContext} class.
     */
    public ExtensionEnabledXmlWebApplicationContext()
    { // NOSONAR
        // log data hub version
        logDataHubVersion();

        // classpath*: searches every classpath root, so each jar can add its own descriptor,
        // Spring file and metadata schema.
        extensionResourceHelper = new ExtensionResourceHelper("classpath*:META-INF/*datahub-extension.xml", //
                "classpath*:META-INF/*datahub-extension-spring.xml", //
                "classpath*:META-INF/datahub-metadata-schema*.xsd");

        extensionOrderResolver = new DependencyResolvingExtensionOrderResolver(); // NOSONAR
    }

    /**
     * Logs data hub version.
     */
    protected void logDataHubVersion()
    {
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialized.
        final String version = new DataHubVersionUtil().getVersion();
        logger.info("*******************************");
        logger.info("Data Hub version: {}", version);
        logger.info("*******************************");
    }

    /**
     * Core Data Hub definitions are read first, then the extension definitions. Under Spring's
     * default overriding, a later definition with the same bean name replaces an earlier one.
     */
    @Override
    protected void loadBeanDefinitions(final XmlBeanDefinitionReader beanDefinitionReader) throws BeansException, IOException
    {
        // load data hub's beans definitions
        super.loadBeanDefinitions(beanDefinitionReader);

        // load extensions' (in the correct order) beans definitions
        final Collection<Resource> resources = extensionResourceHelper.getExtensionFilesAsResources();
        // Null means no extension descriptors were found, and only the core definitions are
        // loaded.
        if (resources != null)
        {
            // unmarshall extensions
            final List<Extension> extensions = unmarshallExtensions(resources);

            // order extensions
            try
            {
                // The returned set is iterated as-is, so its order decides the order in which
                // extension definitions are read.
                final Set<Extension> extensionsInOrder = extensionOrderResolver.orderExtensions(extensions);
                // An IllegalArgumentException from ordering or from loading is logged as no
                // extensions. Definitions read before it stay registered, and the remaining
                // extensions are skipped.
                loadExtensionBeanDefinitions(extensionsInOrder, beanDefinitionReader);
            }
            catch (final IllegalArgumentException e)
            {
                // no extensions is loaded, just log...
                logger.info("No Extension spring contexts to load.");
            }
        }
    }

    /**
     * Loads the extensions' beans definitions.
     *
     * @param extensions
     *            the extensions (order)
     * @param beanDefinitionReader
     *            the bean definition reader used for loading beans
     */
    private void loadExtensionBeanDefinitions(final Set<Extension> extensions, final XmlBeanDefinitionReader beanDefinitionReader)
    {
        // load each extension's bean definition
        for (final Extension extension : extensions)
        {
            // get extension's spring context resources
            final Collection<Resource> springResources = extensionResourceHelper.getExtensionsSpringFilesAsResources(extension
                    .getResource());

            // load extension's spring context
            for (final Resource resource : springResources)
            {
                // Each Spring file of an extension is read in turn. A bean name that clashes with
                // an earlier one follows the reader's overriding rule.
                final int beanCount = beanDefinitionReader.loadBeanDefinitions(resource);
                logger.info("Loaded {} beans for extension {}", beanCount, extension.getResource().getFilename());
            }
        }
    }

    /**
     * Unmarshalls extensions.
     *
     * @param resources
     *            the extensions resources
     *
     * @return the unmarshalled extensions list
     */
    private List<Extension> unmarshallExtensions(final Collection<Resource> resources)
    {
        final List<Extension> extensions = new ArrayList<>(resources.size());
        for (final Resource resource : resources)
        {
            try
            {
                // A descriptor that fails to unmarshal is logged by its message only and left out.
                // The remaining descriptors still load.
                extensions.add(unmarshalExtension(resource));
            }
            catch (final Exception e) // NOSONAR
            { // one extension excepts load failure, don't fail the entire thing, continue...
                logger.error(e.getMessage());
            }
        }
        return extensions;
    }

    /**
     * Unmarshalls extension.
     *
     * @param resource
     *            the extension resource
     *
     * @return the unmarshalled extension
     *
     * @throws ExtensionImportException
     *             when extension cannot be unmarshalled
     */
    private Extension unmarshalExtension(final Resource resource) throws ExtensionImportException
    {
        // A fresh marshaller is made for each descriptor, bound only to Extension.
        final Jaxb2Marshaller jaxb2Marshaller = new Jaxb2Marshaller();
        jaxb2Marshaller.setClassesToBeBound(Extension.class);

        try (InputStream inputStream = resource.getInputStream())
        {
            final Extension extension = (Extension) jaxb2Marshaller.unmarshal(new StreamSource(inputStream));
            // The resource is kept on the extension so its Spring files can be found and its
            // filename logged later.
            extension.setResource(resource);

            return extension;
        }
        catch (final UnmarshallingFailureException e)
        {
            // Wrapped so that the per-descriptor catch in unmarshallExtensions skips just this
            // extension.
            throw new ExtensionImportException("Error unmarshalling extension configuration file " + resource.getFilename(), e);
        }
        catch (final IOException e)
        {
            // Read failures are wrapped the same way, but this message does not include the
            // filename.
            throw new ExtensionImportException("Error loading extension configuration file ", e);
        }
    }
}
