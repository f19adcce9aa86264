/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.util;

import de.hybris.platform.core.Registry;

/**
 * Stopping the platform.
 */
public final class RedeployUtilities
{
	private RedeployUtilities()
	{
	}

	/**
	 * Shuts the master tenant down: its extensions are destroyed.
	 */
	public static void shutdown()
	{
		Registry.shutdown();
		System.out.println("Platform shut down.");
	}
}
