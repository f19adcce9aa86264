package com.calvitro.datahub.model;

import com.google.common.base.Preconditions;

/**
 * Helper class to add some additional methods to {@link CanonicalItem} for managing ID assigned by business objects.
 */
public class BusinessObjectCanonicalItemHelper
{
	/**
	 * Overrides {@link CanonicalItem}'s ID
	 * @param canonicalItem canonicalItem whose ID has to be overridden
	 * @param id ID to override
	 * @param <T> Type of {@link CanonicalItem}
	 * @return {@link CanonicalItem} with overridden ID
	 */
	public static <T extends CanonicalItem> T overrideCanonicalItemId(final T canonicalItem, final long id)
	{
		// Throws NullPointerException with this message before the item is touched.
		Preconditions.checkNotNull(canonicalItem, "canonicalItem cannot be null");
		
		canonicalItem.overrideCanonicalItemId(id);
		
		// The same instance is changed in place and returned, so calls can be chained.
		return canonicalItem;
	}
}
