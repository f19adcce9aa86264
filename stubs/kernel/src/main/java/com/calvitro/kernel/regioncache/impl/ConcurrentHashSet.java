/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.regioncache.impl;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread-safe set backed by a {@link ConcurrentHashMap}; its iterators are weakly consistent.
 */
public class ConcurrentHashSet<E> extends AbstractSet<E>
{
	private final Set<E> elements = ConcurrentHashMap.newKeySet();

	@Override
	public Iterator<E> iterator()
	{
		return elements.iterator();
	}

	@Override
	public int size()
	{
		return elements.size();
	}

	@Override
	public boolean contains(final Object o)
	{
		return elements.contains(o);
	}

	@Override
	public boolean add(final E e)
	{
		return elements.add(e);
	}

	@Override
	public boolean remove(final Object o)
	{
		return elements.remove(o);
	}

	@Override
	public void clear()
	{
		elements.clear();
	}
}
