/*
 * Stand-in for the outside library com.calvitro.commons (not served by any registry): only the members the project calls.
 */
package com.calvitro.commons.configuration;

/**
 * Signals that a configuration property is not set.
 */
public class PropertyNotFoundException extends Exception
{
	public PropertyNotFoundException(final String propertyName)
	{
		super("Property not found: " + propertyName);
	}
}
