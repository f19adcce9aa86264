/*
 * Holder with final fields: the status and count always come from the caller, and the item list is
 * present only when the caller supplies one, stored as passed without copying.
 */
package com.calvitro.datahub.service.composition.impl;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;

import java.util.Collections;
import java.util.List;

/**
 * Outcome of a composition: its status, the number of canonical items composed and, for a single page, the items.
 */
public class CompositionResult
{
	private final List<CanonicalItem> canonicalItems;
	private final CompositionActionStatusType status;
	private final long count;

	public CompositionResult(final CompositionActionStatusType status, final long count)
	{
		// Delegates with an immutable empty list, so getCanonicalItems never returns null here but
		// rejects additions; count is kept as given, e.g. 500 with zero items.
		this(Collections.emptyList(), status, count);
	}

	public CompositionResult(final List<CanonicalItem> canonicalItems, final CompositionActionStatusType status,
			final long count)
	{
		this.canonicalItems = canonicalItems;
		this.status = status;
		this.count = count;
	}

	public List<CanonicalItem> getCanonicalItems()
	{
		return canonicalItems;
	}

	public CompositionActionStatusType getStatus()
	{
		return status;
	}

	public long getCount()
	{
		return count;
	}
}
