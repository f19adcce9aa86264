package com.calvitro.datahub.extension.load.impl;

import com.calvitro.datahub.dto.extension.Extension;
import com.calvitro.datahub.extension.XMLSchemaValidationService;
import com.calvitro.datahub.extension.load.ExceptionAccumulatingStrSubstitutor;
import com.calvitro.datahub.extension.load.PropertyReplacementLookup;
import com.calvitro.datahub.extensionloading.ExtensionImportException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.Resource;
import org.springframework.oxm.UnmarshallingFailureException;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;

/**
 * Default implementation of extension resource parse service.  The responsibility of this class is to take resources,
 * unmarshall them and return an extension.  If successful, a fully formed extension (object representation of the resource)
 * will be returned.  If the resource file is invalid, an exception will be thrown.
 */
public class DefaultExtensionResourceParseService implements ExtensionResourceParseService {
    private static final Logger logger = LoggerFactory.getLogger(DefaultExtensionResourceParseService.class.getName());

    private XMLSchemaValidationService xmlSchemaValidationService;
    private PropertyReplacementLookup propertyReplacementLookup;
    private Jaxb2Marshaller jaxb2Marshaller;

    /**
     * Steps run in order: a schema check on the file as written, with placeholders still in it,
     * then placeholder replacement, then unmarshalling of the replaced text. Failures are logged
     * by message and rethrown unchanged, so callers need not log them again.
     */
    @Override
    public Extension generateExtensionFromResource(final Resource resource) throws ExtensionImportException {
        try {
            //first check if xml resource passes the schema
            xmlSchemaValidationService.validateSchemaXmlResource(resource);

            final Resource propertyReplacedResource = replaceProperties(resource);
            return unmarshalExtension(propertyReplacedResource, resource);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * Replaces all properties in the xml extension file with the values provided by the property replacement lookup.
     *
     * @param resource The resource of the xml extension file
     * @return An {@link org.springframework.core.io.Resource} object of the replaced file.
     * @throws ExtensionImportException when a property used in the file cannot be resolved, or the file cannot be read.
     */
    protected Resource replaceProperties(final Resource resource) throws ExtensionImportException {
        try {
            final ExceptionAccumulatingStrSubstitutor substitutor = new ExceptionAccumulatingStrSubstitutor(propertyReplacementLookup);
            // The whole file is read into a String. Unresolved placeholders are collected rather
            // than failing on the first one.
            final String replacedXml;
            try (InputStream inputStream = resource.getInputStream()) {
                replacedXml = substitutor.replace(IOUtils.toString(inputStream, StandardCharsets.UTF_8));
            }

            if (substitutor.hasMissingProperties()) {
                // All missing names are reported in one message. For example, missing a and b
                // gives "missing properties : a,b".
                throw new ExtensionImportException("Extension cannot be loaded, missing properties : " +
                        StringUtils.join(substitutor.getMissingProperties(), ","));
            }

            // The replaced content is stream-backed and has no file name. For that reason the
            // original resource is passed along for messages and attached to the extension.
            return new InputStreamResource(IOUtils.toInputStream(replacedXml, StandardCharsets.UTF_8));
        } catch (final IOException e) {
            throw new ExtensionImportException("Error reading extension xml file : " + resource.getFilename(), e);
        }
    }

    private Extension unmarshalExtension(final Resource resource, final Resource originalExtensionFileResource) throws ExtensionImportException {
        try {
            final Extension extension = (Extension) jaxb2Marshaller.unmarshal(new StreamSource(resource.getInputStream()));
            // The extension keeps the source file, not the in-memory replaced copy.
            extension.setResource(originalExtensionFileResource);

            return extension;
        } catch (final UnmarshallingFailureException e) {
            throw new ExtensionImportException("Error unmarshalling extension configuration file " + originalExtensionFileResource.getFilename(), e);
        } catch (final IOException e) {
            throw new ExtensionImportException("Error loading extension configuration file ", e);
        }
    }


    @Required
    public void setXmlSchemaValidationService(final XMLSchemaValidationService xmlSchemaValidationService) {
        this.xmlSchemaValidationService = xmlSchemaValidationService;
    }

    @Required
    public void setPropertyReplacementLookup(final PropertyReplacementLookup propertyReplacementLookup) {
        this.propertyReplacementLookup = propertyReplacementLookup;
    }

    @Required
    public void setJaxb2Marshaller(final Jaxb2Marshaller jaxb2Marshaller) {
        this.jaxb2Marshaller = jaxb2Marshaller;
    }
}
