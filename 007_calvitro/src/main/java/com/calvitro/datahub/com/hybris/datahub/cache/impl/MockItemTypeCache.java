/*
 * Keeps item type names in memory in a concurrent sorted set, so callers need no external locking.
 */
package com.calvitro.datahub.com.hybris.datahub.cache.impl;

import com.calvitro.datahub.cache.ItemTypeCache;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class MockItemTypeCache implements ItemTypeCache
{
	private final Set<String> cache = new ConcurrentSkipListSet<>();

	@Override
	public Set<String> getTypes()
	{
		// Returns the live set, so later adds and clears show through it.
		return cache;
	}

	@Override
	public boolean typeExists(final String type)
	{
		return cache.contains(type);
	}

	@Override
	public void addType(final String type)
	{
		cache.add(type);
	}

	@Override
	public void clearCache()
	{
		cache.clear();
	}

}
