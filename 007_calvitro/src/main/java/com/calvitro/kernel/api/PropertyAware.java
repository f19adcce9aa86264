/*
 * Declares reading and writing of named properties, optionally per Locale, with typed getters
 * whose Class argument fixes the return type T, plus bulk access to all property values or all
 * attribute names.
 */
package com.calvitro.kernel.api;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * This interface defines a property provider.
 *
 *
 */
public interface PropertyAware
{
	Object getProperty(String propertyName);

	Object getProperty(String propertyName, Locale locale);

	<T> T getProperty(String propertyName, Class<T> returnType);

	<T> T getProperty(String propertyName, Locale locale, Class<T> returnType);

	void setProperty(String propertyName, Object value);

	void setProperty(String propertyName, Object value, Locale locale);

	Map<String, Object> getAllProperties();

	/**
	 * @return all property attribute names
	 */
	Collection<String> getAllPropertyAttributeNames();
}
