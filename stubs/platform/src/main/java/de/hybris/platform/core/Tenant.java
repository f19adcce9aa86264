/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.core;

import de.hybris.platform.jalo.JaloConnection;
import de.hybris.platform.jalo.extension.ExtensionManager;
import de.hybris.platform.persistence.ManagerEJB;

/**
 * A tenant: its id, its type system and its extensions.
 */
public class Tenant
{
	private final String tenantID;
	private final ManagerEJB managerEJB = new ManagerEJB();
	private final JaloConnection jaloConnection = new JaloConnection(new ExtensionManager(this));

	public Tenant(final String tenantID)
	{
		this.tenantID = tenantID;
	}

	public String getTenantID()
	{
		return tenantID;
	}

	/**
	 * The in-memory type system the extensions' type initializers fill.
	 */
	public ManagerEJB getManagerEJB()
	{
		return managerEJB;
	}

	public JaloConnection getJaloConnection()
	{
		return jaloConnection;
	}
}
