package com.calvitro.datahub.model;

import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;

import java.util.Set;

/**
 * Gives a {@link CanonicalItem} access to its relations kept in the persistence layer.
 */
public interface CanonicalItemDelegate
{
	Set<CanonicalItemPublicationStatus> getPublicationStatuses();

	Set<RawItem> getRawItems();

	default void setRawItems(final Set<RawItem> rawItems)
	{
		throw new UnsupportedOperationException();
	}
}
