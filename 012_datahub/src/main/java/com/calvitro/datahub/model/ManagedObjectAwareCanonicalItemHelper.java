package com.calvitro.datahub.model;

import com.calvitro.datahub.domain.ManagedCanonicalItem;

/**
 * Util class to get {@link ManagedCanonicalItem} from {@link CanonicalItem}
 */
public abstract class ManagedObjectAwareCanonicalItemHelper
{
	/**
	 * Private constructor: the class only offers static methods and cannot be instantiated.
	 */
	private ManagedObjectAwareCanonicalItemHelper()
	{
		//empty
	}
	
	/**
	 * Returns {@link ManagedCanonicalItem} from {@link CanonicalItem}'s delegate
	 * @param canonicalItem {@link CanonicalItem} with {@link ManagedCanonicalItem} as delegate
	 * @param <T> Canonical item type
	 * @return {@link ManagedCanonicalItem} retrieved from canonicalItem
	 */
	public static <T extends CanonicalItem> ManagedCanonicalItem getManagedCanonicalItem(final T canonicalItem)
	{
		ManagedCanonicalItem managed = null;
		final CanonicalItemDelegate delegate = canonicalItem.getCanonicalItemDelegate();
		// Returns null when the item has no delegate; otherwise the delegate must be a
		// ManagedCanonicalItemDelegate or the cast fails.
		if (delegate != null)
		{
			managed = ((ManagedCanonicalItemDelegate) delegate).getManagedCanonicalItem();
		}
		
		return managed;
	}
	
}
