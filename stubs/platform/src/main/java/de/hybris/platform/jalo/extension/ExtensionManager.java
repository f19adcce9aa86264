/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.jalo.extension;

import de.hybris.platform.core.Tenant;
import de.hybris.platform.jalo.JaloBusinessException;
import de.hybris.platform.persistence.AbstractTypeInitializer;
import de.hybris.platform.persistence.ManagerEJB;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Loads a tenant's extensions: every {@value #EXTENSION_FILE} on the classpath names an extension's manager class
 * ({@code manager}) and type initializer class ({@code typeinitializer}).
 */
public class ExtensionManager
{
	public static final String EXTENSION_FILE = "META-INF/platform-extension.properties";

	private final Tenant tenant;
	private final Map<String, Extension> extensions = new LinkedHashMap<>();

	public ExtensionManager(final Tenant tenant)
	{
		this.tenant = tenant;
	}

	public Extension getExtension(final String name)
	{
		return extensions.get(name);
	}

	public Set<String> getExtensionNames()
	{
		return Collections.unmodifiableSet(extensions.keySet());
	}

	/**
	 * Per extension: creates its manager, runs its type initializer, then calls the manager's init().
	 */
	public void startup()
	{
		try
		{
			for (final URL url : Collections.list(getClass().getClassLoader().getResources(EXTENSION_FILE)))
			{
				final Properties props = new Properties();
				try (InputStream in = url.openStream())
				{
					props.load(in);
				}
				final Extension extension = (Extension) Class.forName(props.getProperty("manager")).newInstance();
				extension.tenant = tenant;
				((AbstractTypeInitializer) Class.forName(props.getProperty("typeinitializer"))
						.getConstructor(ManagerEJB.class, Map.class)
						.newInstance(tenant.getManagerEJB(), new HashMap<>())).initialize();
				extensions.put(extension.getName(), extension);
				extension.init();
			}
		}
		catch (final IOException | ReflectiveOperationException | JaloBusinessException e)
		{
			throw new IllegalStateException("Loading the extensions of tenant " + tenant.getTenantID() + " failed", e);
		}
	}

	/**
	 * Calls destroy() of every extension and forgets them.
	 */
	public void shutdown()
	{
		extensions.values().forEach(Extension::destroy);
		extensions.clear();
	}
}
