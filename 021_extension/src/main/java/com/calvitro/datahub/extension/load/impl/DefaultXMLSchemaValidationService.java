/*
 * Checks an extension XML resource against the extension metadata schema supplied by the resource
 * helper. A new SchemaFactory is created and the schema compiled again on every call, and external
 * DTD and schema access is switched off on the validator. Any failure, whether loading the schema,
 * reading the resource or a schema violation, is rethrown as an unchecked
 * javax.validation.ValidationException.
 */
package com.calvitro.datahub.extension.load.impl;

import com.calvitro.datahub.extension.XMLSchemaValidationService;
import com.calvitro.datahub.extension.load.ExtensionResourceHelper;
import com.calvitro.datahub.extensionloading.ExtensionImportException;

import java.io.InputStream;

import javax.validation.ValidationException;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.springframework.core.io.Resource;

/**
 * XML schema validation service implementation
 */
public class DefaultXMLSchemaValidationService implements XMLSchemaValidationService {

    private ExtensionResourceHelper extensionResourceHelper;

    @Override
    public void validateSchemaXmlResource(final Resource resource) {
        try {
            final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            // The schema location is owned by the helper; this method only compiles whatever
            // resource it returns.
            final Resource schemaResource = extensionResourceHelper.getExtensionMetadataSchemaAsResource();

            final Schema schema;
            // The schema stream is closed as soon as the schema is compiled, before the document
            // itself is opened.
            try (InputStream schemaStream = schemaResource.getInputStream()) {
                schema = schemaFactory.newSchema(new StreamSource(schemaStream));
            }
            final Validator validator = schema.newValidator();
            // do not resolve external entities or schemas referenced by the validated document
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            // The resource is opened here on its own, so a resource that callers read again
            // afterwards must allow more than one read.
            try (InputStream resourceStream = resource.getInputStream()) {
                validator.validate(new StreamSource(resourceStream));
            }

            return;

        } catch (final ExtensionImportException extensionImportException) {
            // An ExtensionImportException is wrapped as the cause only, with no file name added,
            // unlike the general case below.
            throw new ValidationException(extensionImportException);
        } catch (final Exception e) {
            // Any other failure, including a schema violation, is reported with the file name and
            // the cause's text, and the cause is attached.
            throw new ValidationException("Error loading extension " + resource.getFilename() + ": " + e, e);
        }
    }

    public void setExtensionResourceHelper(final ExtensionResourceHelper extensionResourceHelper) {
        this.extensionResourceHelper = extensionResourceHelper;
    }
}
