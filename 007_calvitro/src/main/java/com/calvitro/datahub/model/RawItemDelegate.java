package com.calvitro.datahub.model;

import java.util.Set;

/**
 * Gives a {@link RawItem} access to its relations kept in the persistence layer.
 */
public interface RawItemDelegate
{
	Set<CanonicalItem> getCanonicalItems();

	default void setCanonicalItems(final Set<CanonicalItem> canonicalItems)
	{
		throw new UnsupportedOperationException();
	}
}
