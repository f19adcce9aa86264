/*
 * Immutable composite map key made of target system, pool and canonical item type, used by
 * PublicationTracker to store publication or action ids. equals and hashCode both use all three
 * fields, so two keys built from equal parts find the same map entry.
 */
package com.calvitro.datahub.service.publication;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import javax.annotation.concurrent.Immutable;

/**
 * Immutable key to construct a map key to be used in publication error tracking.
 */
@Immutable
public class TypeTargetSystemPoolKey
{
	/**
	 * All three fields must be non-null: equals and hashCode call methods on them without null
	 * checks, and the constructor does not check either.
	 */
	private final TargetSystem targetSystem;
	private final DataHubPool pool;
	private final String canonicalItemType;

	public TypeTargetSystemPoolKey(final TargetSystem targetSystem, final DataHubPool pool, final String canonicalItemType)
	{
		this.targetSystem = targetSystem;
		this.pool = pool;
		this.canonicalItemType = canonicalItemType;
	}

	public TargetSystem getTargetSystem()
	{
		return targetSystem;
	}

	public DataHubPool getPool()
	{
		return pool;
	}

	public String getCanonicalItemType()
	{
		return canonicalItemType;
	}

	@Override public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// Compares exact classes, so an instance of a subclass never equals a plain key.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		final TypeTargetSystemPoolKey that = (TypeTargetSystemPoolKey) o;

		if (!canonicalItemType.equals(that.canonicalItemType))
		{
			return false;
		}
		if (!pool.equals(that.pool))
		{
			return false;
		}
		if (!targetSystem.equals(that.targetSystem))
		{
			return false;
		}

		return true;
	}

	@Override public int hashCode()
	{
		// Standard 31-multiplier combination over the same three fields equals compares, keeping
		// equal keys in the same hash bucket.
		int result = targetSystem.hashCode();
		result = 31 * result + pool.hashCode();
		result = 31 * result + canonicalItemType.hashCode();
		return result;
	}

	@Override
	public String toString()
	{
		return "TypeTargetSystemPoolKey{" +
				"targetSystem=" + targetSystem +
				", pool=" + pool +
				", canonicalItemType='" + canonicalItemType + '\'' +
				'}';
	}
}
