package com.calvitro.datahub.sapidocoutboundadapter;

import java.lang.reflect.Field;

/**
 * Provides meta information on an IDoc type.
 */
public interface IDocClassParser
{
	/**
	 * Gets the Java Class of the idocClass to use for creating and populating an IDoc for the given idocType
	 *
	 * @param idocType the IDocType to determine the class of, like CREMAS01
	 * @return the class of the IDoc to create and populate with values; not null
	 */
	Class<?> classForIdocType(String idocType);

	/**
	 * Acquire the field of the IDoc instance representing the given child element of the parent.
	 *
	 * @param parent the Java Class of the parent to get the field for
	 * @param child  the xml name of the child to find the field for
	 * @return a child Field in the parent class whose xmlName matches the child; or null if no such field
	 */
	Field fieldForChildElement(Class<?> parent, String child);
}
