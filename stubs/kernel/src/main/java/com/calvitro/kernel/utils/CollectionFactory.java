/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Creates empty collections.
 */
public final class CollectionFactory
{
	private CollectionFactory()
	{
	}

	/**
	 * @param set true for a set, false for a list
	 */
	public static <T> Collection<T> createCollection(final boolean set)
	{
		return set ? new HashSet<>() : new ArrayList<>();
	}
}
