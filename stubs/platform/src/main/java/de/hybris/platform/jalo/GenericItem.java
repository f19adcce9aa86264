/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.jalo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An item that keeps its attribute values as properties by qualifier.
 */
public abstract class GenericItem extends Item
{
	private final Map<String, Object> properties = new HashMap<>();

	public Object getProperty(final SessionContext ctx, final String name)
	{
		return properties.get(name);
	}

	/**
	 * @return the previous value
	 */
	public Object setProperty(final SessionContext ctx, final String name, final Object value)
	{
		return properties.put(name, value);
	}

	public JaloSession getSession()
	{
		return JaloSession.getCurrentSession();
	}

	protected Map<String, Item.AttributeMode> getDefaultAttributeModes()
	{
		return Collections.emptyMap();
	}
}
