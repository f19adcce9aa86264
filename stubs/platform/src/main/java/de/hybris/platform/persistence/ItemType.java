/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.persistence;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An item type: its super type, jalo class, deployment and attributes (qualifier to value type).
 */
public class ItemType
{
	private final String superTypeCode;
	private final Class<?> jaloClass;
	private final String deployment;
	final Map<String, String> attributes = new LinkedHashMap<>();

	ItemType(final String superTypeCode, final Class<?> jaloClass, final String deployment)
	{
		this.superTypeCode = superTypeCode;
		this.jaloClass = jaloClass;
		this.deployment = deployment;
	}

	public String getSuperTypeCode()
	{
		return superTypeCode;
	}

	public Class<?> getJaloClass()
	{
		return jaloClass;
	}

	public String getDeployment()
	{
		return deployment;
	}

	public Map<String, String> getAttributes()
	{
		return Collections.unmodifiableMap(attributes);
	}
}
