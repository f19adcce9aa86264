/*
 * Key that groups target items by item type and target system publication. Two keys are equal when
 * both parts are equal, with nulls matching nulls through Objects.equals.
 */
package com.calvitro.datahub.model;

import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.Objects;

/**
 * Identifies the target items of one type in one target system publication.
 */
public class TargetSystemItemKey
{
	private final String itemType;
	private final TargetSystemPublication publication;

	public TargetSystemItemKey(final TargetItem item)
	{
		// Captures the item's type and publication at construction, so later changes to the item
		// leave this key unchanged.
		this(item.getType(), item.getTargetSystemPublication());
	}

	public TargetSystemItemKey(final String itemType, final TargetSystemPublication publication)
	{
		this.itemType = itemType;
		this.publication = publication;
	}

	public TargetSystemPublication getPublication()
	{
		return publication;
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
		final TargetSystemItemKey that = (TargetSystemItemKey) o;
		return Objects.equals(itemType, that.itemType) && Objects.equals(publication, that.publication);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(itemType, publication);
	}
}
