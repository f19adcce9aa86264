package com.calvitro.datahub.sapidocintegration.outbound;

import java.lang.reflect.Field;

/**
 * Parses an IDoc class created with JAXB from an IDoc.xsd file provided by SAP
 */
public interface IDocClassParser
{
	/**
	 * Analyzes the fields of a class representing the parent XML segment and returns the field that represents the child XML
	 * segment identified by {@code childTypeName}.
	 *
	 * @param  parentClassFields array of all fields of the parent class
	 * @param  childTypeName     the XML type name of the child segment
	 * @return class field of the parent class that matches to the child type name - {@code null} if no matching field was
	 *         found
	 */
	Field fieldForChildElement(Field[] parentClassFields, String childTypeName);

	/**
	 * retrieves the XmlRootElement annotated class representing the IDoc type provided.
	 *
	 * @param  idocTypeName name of the IDoc type
	 * @return class representing the given IDoc type
	 */
	Class<?> classForIdocType(String idocTypeName);

	/**
	 * Analyzes the fields of the provided class and returns the one that is annotated with the {@code attributeName} as the
	 * XML attribute name.
	 *
	 * @param  fields        field array as returned by {@link Class#getDeclaredFields()}
	 * @param  attributeName XML attribute name of the annotation
	 * @return a {@link Field} representing the requested attribute field, or {@code null} if none is found
	 */
	Field fieldForAttribute(Field[] fields, String attributeName);
}
