package com.calvitro.datahub.sapidocoutboundadapter;

import java.lang.reflect.Field;

/**
 * <p>
 * Parser responsible for analyzing the class model of an IDoc. It provides access to the java fields in IDoc classes
 * and retrieves class information from the class registry.
 * </p>
 */
public interface IDocClassParser {

    /**
     * Retrieve the field representing the given child element in the given array of fields. The
     * field is expected to be derived from the IDoc meta data class model.
     *
     * @param fields
     *            the fields where the search is done
     * @param elementName
     *            the element name to search
     * @return the field representing the given element or null if not found
     */
    Field fieldForChildElement(Field[] fields, String elementName);

    /**
     * Retrieve the field representing the given attribute in the given array of fields. The
     * field is expected to be derived from the IDoc meta data class model.
     *
     * @param fields
     *            the fields where the search is done
     * @param attributeName
     *            the attribute to search
     * @return the field representing the given element or null if not found
     */
    Field fieldForAttribute(Field[] fields, String attributeName);

    /**
     * Provide the Java class for a given IDoc type using information from the class registry.
     *
     * @param idocType
     *            the IDoc type like DEBMAS01
     * @return the matching root element Java class
     */
    Class<?> classForIdocType(String idocType);
}
