/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.core;

/**
 * Entry point of the platform: activates the master tenant, which loads the extensions.
 */
public final class Registry
{
	public static final String MASTER_TENANT_ID = "master";

	private static boolean standaloneMode;
	private static Tenant masterTenant;

	private Registry()
	{
	}

	/**
	 * Marks the platform as run from a main method rather than from a server.
	 */
	public static void activateStandaloneMode()
	{
		standaloneMode = true;
	}

	public static boolean isStandaloneMode()
	{
		return standaloneMode;
	}

	/**
	 * Creates the master tenant and starts its extensions, once.
	 */
	public static synchronized void activateMasterTenant()
	{
		if (masterTenant == null)
		{
			masterTenant = new Tenant(MASTER_TENANT_ID);
			masterTenant.getJaloConnection().getExtensionManager().startup();
		}
	}

	public static synchronized Tenant getCurrentTenant()
	{
		return masterTenant;
	}

	/**
	 * Destroys the extensions of the master tenant and drops it.
	 */
	public static synchronized void shutdown()
	{
		if (masterTenant != null)
		{
			masterTenant.getJaloConnection().getExtensionManager().shutdown();
			masterTenant = null;
		}
	}
}
