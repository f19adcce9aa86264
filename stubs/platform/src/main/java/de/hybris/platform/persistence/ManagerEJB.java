/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * The type system of a tenant, kept in memory: item types by code.
 */
public class ManagerEJB
{
	final Map<String, ItemType> itemTypes = new HashMap<>();

	public ItemType getItemType(final String code)
	{
		return itemTypes.get(code);
	}
}
