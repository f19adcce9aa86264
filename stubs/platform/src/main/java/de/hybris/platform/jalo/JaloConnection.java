/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.jalo;

import de.hybris.platform.jalo.extension.ExtensionManager;

/**
 * A tenant's access to its extensions.
 */
public class JaloConnection
{
	private final ExtensionManager extensionManager;

	public JaloConnection(final ExtensionManager extensionManager)
	{
		this.extensionManager = extensionManager;
	}

	public ExtensionManager getExtensionManager()
	{
		return extensionManager;
	}
}
