package com.calvitro.datahub.cache.impl;

import com.calvitro.datahub.cache.ItemTypeCache;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Implementation of the ItemTypeCache interface that maintains a concurrent set of type names.
 */
public class DefaultItemTypeCache implements ItemTypeCache {

	/**
	 * The skip-list set gives sorted, thread-safe access without locking, but it rejects null, so
	 * adding or checking a null type throws.
	 */
	private final Set<String> cache = new ConcurrentSkipListSet<>();

	/**
	 * Return the set of all cached item types.
	 *
	 * @return the Set backing this cache, containing all cached item types
	 */
	public Set<String> getTypes() {
		// Returns the backing set itself, so changes made through it change the cache.
		return cache;
	}

	public boolean typeExists(final String type)
	{
		return cache.contains(type);
	}

	/**
	 * Add a type to the cache.
	 *
	 * @param type the type to add to the cache
	 */
	@Override
	public void addType(final String type) {
		cache.add(type);
	}

	/*
	 * Removes all cached types.
	 */
	public void clearCache() {
		cache.clear();
	}
}
