/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.jalo.extension;

import de.hybris.platform.core.Tenant;

/**
 * Base class of an extension's manager.
 */
public abstract class Extension
{
	Tenant tenant;

	public abstract String getName();

	public Tenant getTenant()
	{
		return tenant;
	}

	/**
	 * Called once the extension's types exist.
	 */
	public void init()
	{
	}

	/**
	 * Called when the tenant shuts down.
	 */
	public void destroy()
	{
	}
}
