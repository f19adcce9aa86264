package com.calvitro.datahub.model;

import com.calvitro.datahub.domain.ManagedTargetItem;
import com.calvitro.datahub.repository.converter.CanonicalItemConverter;

import java.util.Map;

/**
 * Provides delegates to connect the persistent domain objects located in different modules or packages.<br/>
 * In other words, represents the object properties from different domain layer that are not accessible directly.
 * <br><br>
 * WARNING: Non-Thread safe!
 */
public class ManagedTargetItemDelegate implements TargetItemDelegate
{
	/**
	 * Not checked for null; both getters below dereference it and throw NullPointerException if it
	 * is null.
	 */
	private final ManagedTargetItem managedTargetItem;
	private final CanonicalItemConverter canonicalItemConverter;

	/**
	 * Default constructor.
	 * @param managedTargetItem - jpa managed object instance to represent delegation
	 */
	public ManagedTargetItemDelegate(final ManagedTargetItem managedTargetItem, final CanonicalItemConverter canonicalItemConverter)
	{
		this.managedTargetItem = managedTargetItem;
		this.canonicalItemConverter = canonicalItemConverter;
	}

	@Override
	public Map<String, String> getExportCodeAttributeMap()
	{
		// The map is handed out as the managed item returns it, without a copy here.
		return managedTargetItem.getExportCodeAttributeMap();
	}

	@Override
	public CanonicalItem getCanonicalItem()
	{
		// Converted on every call; no result is kept by this delegate.
		return canonicalItemConverter.toCanonicalItem(managedTargetItem.getCanonicalItem());
	}

	/**
	 * Returns the {@link ManagedTargetItem} object connected to this delegate.
	 *
	 * @return {@link ManagedTargetItem} object connected to this delegate
	 */
	public ManagedTargetItem getManagedTargetItem()
	{
		return managedTargetItem;
	}
}
