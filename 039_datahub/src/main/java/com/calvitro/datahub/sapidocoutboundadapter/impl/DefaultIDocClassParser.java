package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.IDocClassParser;
import com.calvitro.datahub.sapidocoutboundadapter.IDocClassRegistry;
import com.calvitro.datahub.sapidocoutboundadapter.IllegalTargetItemDefinition;

import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.beans.factory.annotation.Required;

/**
 * <p>
 * Parser which analyses the explicit SAP IDoc class model. It implements the <code>IDocClassParser</code> interface
 * and therefore offers parsing functionality such as extracting single fields which are mapped to particular XML
 * elements.
 * </p>
 */
public class DefaultIDocClassParser implements IDocClassParser {

    private IDocClassRegistry iDocClassRegistry;

    @Override
    public Field fieldForChildElement(final Field[] fields, final String elementName) {
        // The first matching field in array order wins. A field without an explicit element name
        // reports the JAXB default "##default" and never matches. A null element name throws
        // NullPointerException once an annotated field is reached.
        for (final Field field : fields) {
            final XmlElement xmlElement = field.getAnnotation(XmlElement.class);
            if ((xmlElement != null) && elementName.equals(xmlElement.name())) {
                // This lets callers read and write the private JAXB fields directly.
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    @Override
    public Field fieldForAttribute(final Field[] fields, final String attributeName) {
        for (final Field field : fields) {
            final XmlAttribute xmlAttribute = field.getAnnotation(XmlAttribute.class);
            if ((xmlAttribute != null) && attributeName.equals(xmlAttribute.name())) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    @Override
    public Class<?> classForIdocType(final String idocType) {
        // Only classes with an explicit root element name match. Unlike the field lookups, an
        // unknown type throws rather than returning null.
        for (final Class<?> clazz : iDocClassRegistry.getEntries()) {
            final XmlRootElement rootElement = clazz.getAnnotation(XmlRootElement.class);
            if ((rootElement != null) && rootElement.name().equals(idocType)) {
                return clazz;
            }
        }
        throw new IllegalTargetItemDefinition("No IDoc class found for IDoc type" + idocType);
    }

    /**
     * Set the registry used to look up the IDoc classes.
     *
     * @param reg
     *                the IDoc registry to use
     */
    @Required
    public void setiDocClassRegistry(final IDocClassRegistry reg) {
        this.iDocClassRegistry = reg;
    }
}
