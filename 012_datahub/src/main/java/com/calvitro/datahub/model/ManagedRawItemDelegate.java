package com.calvitro.datahub.model;

import com.calvitro.datahub.domain.ManagedRawItem;
import com.calvitro.datahub.domain.jpa.entities.ManagedCanonicalItemEntity;
import com.calvitro.datahub.repository.converter.CanonicalItemConverter;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Provides delegates to connect the persistent domain objects located in different modules or packages.<br>
 * In other words, represents the object properties from different domain layer that are not accessible directly.
 * <br>
 * <br>
 * WARNING: Non-Thread safe!
 */
public class ManagedRawItemDelegate implements RawItemDelegate
{
	private final ManagedRawItem managedRawItem;
	private final CanonicalItemConverter canonicalItemConverter;
	/**
	 * Read only when there is no managed raw item.
	 */
	private Set<CanonicalItem> canonicalItems;

	/**
	 * Default constructor.
	 *
	 * @param managedRawItem - jpa managed object instance to represent delegation
	 */
	public ManagedRawItemDelegate(final ManagedRawItem managedRawItem, final CanonicalItemConverter canonicalItemConverter)
	{
		this.managedRawItem = managedRawItem;
		this.canonicalItemConverter = canonicalItemConverter;
	}


	/**
	 * Returns the {@link ManagedRawItem} object connected to this delegate.
	 *
	 * @return {@link ManagedRawItem} object connected to this delegate
	 */
	public ManagedRawItem getManagedRawItem()
	{
		return managedRawItem;
	}

	@Override
	public Set<CanonicalItem> getCanonicalItems()
	{
		// Whenever a managed raw item exists, its canonical items win and the set passed to
		// setCanonicalItems is ignored. They are converted on every call, each element cast to
		// ManagedCanonicalItemEntity.
		if (this.managedRawItem != null)
		{
			return this.managedRawItem.getCanonicalItems().stream()
					.map(managedCanonicalItem -> canonicalItemConverter.<CanonicalItem>toCanonicalItem((ManagedCanonicalItemEntity) managedCanonicalItem))
					.collect(Collectors.toSet());
		}
		else
		{
			// Null if setCanonicalItems was never called, unlike the canonical delegate, which
			// falls back to an empty set.
			return canonicalItems;
		}
	}

	@Override
	public void setCanonicalItems(final Set<CanonicalItem> canonicalItems)
	{
		this.canonicalItems = canonicalItems;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		final ManagedRawItemDelegate that = (ManagedRawItemDelegate) o;

		// Equality and hash depend only on the managed raw item; locally set canonical items are
		// ignored.
		if (managedRawItem != null ? !managedRawItem.equals(that.managedRawItem) : that.managedRawItem != null)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		return managedRawItem != null ? managedRawItem.hashCode() : 0;
	}
}
