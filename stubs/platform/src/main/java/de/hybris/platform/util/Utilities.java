/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.util;

import de.hybris.platform.core.Registry;
import de.hybris.platform.core.Tenant;

/**
 * Helpers of the platform.
 */
public final class Utilities
{
	private Utilities()
	{
	}

	/**
	 * Prints the current tenant, the mode and the loaded extensions.
	 */
	public static void printAppInfo()
	{
		final Tenant tenant = Registry.getCurrentTenant();
		System.out.println("Tenant: " + tenant.getTenantID() + (Registry.isStandaloneMode() ? " (standalone)" : ""));
		System.out.println("Extensions: " + tenant.getJaloConnection().getExtensionManager().getExtensionNames());
	}
}
