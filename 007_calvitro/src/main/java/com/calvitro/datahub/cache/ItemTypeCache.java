package com.calvitro.datahub.cache;

import java.util.Set;

/**
 * Holds the names of the item types known for one kind of item (canonical or target).
 */
public interface ItemTypeCache
{
	Set<String> getTypes();

	boolean typeExists(String type);

	void addType(String type);

	void clearCache();
}
