/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.persistence;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An item type: its jalo class and attributes (qualifier to value type).
 */
public class ItemType
{
	private final Class<?> jaloClass;
	final Map<String, String> attributes = new LinkedHashMap<>();

	ItemType(final Class<?> jaloClass)
	{
		this.jaloClass = jaloClass;
	}

	public Class<?> getJaloClass()
	{
		return jaloClass;
	}

	public Map<String, String> getAttributes()
	{
		return Collections.unmodifiableMap(attributes);
	}
}
