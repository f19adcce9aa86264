package com.calvitro.datahub.model;

import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.domain.jpa.entities.ManagedRawItemEntity;
import com.calvitro.datahub.repository.converter.RawItemConverter;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Provides delegates to connect the persistent domain objects located in different modules or packages.<br>
 * In other words, represents the object properties from different domain layer that are not accessible directly.
 * <br>
 * <br>
 * WARNING: Non-Thread safe!
 */
public class ManagedCanonicalItemDelegate implements CanonicalItemDelegate
{
	private final ManagedCanonicalItem managedCanonicalItem;
	private final RawItemConverter rawItemConverter;
	/**
	 * Used only when there is no managed item or the managed item has no raw items.
	 */
	private Set<RawItem> rawItems;

	/**
	 * Default constructor.
	 *
	 * @param managedCanonicalItem - jpa managed object instance to represent delegation
	 */
	public ManagedCanonicalItemDelegate(final ManagedCanonicalItem managedCanonicalItem, final RawItemConverter rawItemModelToDataConverter)
	{
		this.managedCanonicalItem = managedCanonicalItem;
		this.rawItemConverter = rawItemModelToDataConverter;
	}

	@Override
	public Set<CanonicalItemPublicationStatus> getPublicationStatuses()
	{
		// Without a managed item a new empty set is returned on each call, so additions to it are
		// not kept.
		if (managedCanonicalItem != null)
		{
			return managedCanonicalItem.getPublicationStatuses();
		}
		else
		{
			return new HashSet<>();
		}
	}

	/**
	 * Returns the {@link ManagedCanonicalItem} object connected to this delegate.
	 *
	 * @return {@link ManagedCanonicalItem} object connected to this delegate
	 */
	protected ManagedCanonicalItem getManagedCanonicalItem()
	{
		return managedCanonicalItem;
	}

	@Override
	public Set<RawItem> getRawItems()
	{
		Set<RawItem> rawItems;
		// Raw items of the managed item take precedence and are converted anew on each call, so
		// changing the returned set does not change the managed item. Each element is cast to
		// ManagedRawItemEntity.
		if (this.managedCanonicalItem != null && !this.managedCanonicalItem.getRawItems().isEmpty())
		{
			rawItems = this.managedCanonicalItem.getRawItems().stream()
					.map(managedRawItem -> rawItemConverter.toRawItem((ManagedRawItemEntity) managedRawItem))
					.collect(Collectors.toSet());
		}
		else
		{
			// Falls back to the set given to setRawItems, returned as the same reference, or a new
			// empty set if none was given.
			rawItems = this.rawItems == null ? new HashSet<>() : this.rawItems;
		}
		return rawItems;
	}

	@Override
	public void setRawItems(final Set<RawItem> rawItems)
	{
		this.rawItems = rawItems;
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

		final ManagedCanonicalItemDelegate that = (ManagedCanonicalItemDelegate) o;

		// Equality and hash depend only on the managed item; raw items set locally are ignored,
		// and two delegates without a managed item are equal.
		if (managedCanonicalItem != null ? !managedCanonicalItem.equals(that.managedCanonicalItem) : that.managedCanonicalItem != null)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		return managedCanonicalItem != null ? managedCanonicalItem.hashCode() : 0;
	}
}
