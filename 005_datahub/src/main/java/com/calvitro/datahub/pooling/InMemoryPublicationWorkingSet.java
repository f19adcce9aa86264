/*
 * Builds, for one item type at a time, a list of canonical items for publication. It joins the
 * items found through the canonical item service with the DELETED items read from a second working
 * set. getNextCanonicalItemPage stores the joined list in a map keyed by item type. It then
 * removes that entry before returning, so each call reads both sources again.
 */
package com.calvitro.datahub.pooling;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.RawItemService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.NotImplementedException;

/**
 * Combines the canonical items found by the {@link CanonicalItemService} with the
 * {@link CompositionStatusType#DELETED} items read from the default publication working set.
 */
public class InMemoryPublicationWorkingSet extends PagedPoolWorkingSet
{
	private final DataHubPool pool;
	/**
	 * Holds at most one combined list per item type; entries are dropped by
	 * resetCanonicalItemPage.
	 */
	private final Map<String, ImmutableList<CanonicalItem>> canonicalItems = new HashMap<>();
	private final CanonicalItemService canonicalItemService;
	private final RawItemService rawItemService;
	private final PoolWorkingSet defaultPublicationWorkingSet;

	public InMemoryPublicationWorkingSet(final DataHubPool pool, final Optional<CompositionAction> lastCompleted,
										 final CanonicalItemService canonicalItemService,
										 final RawItemService rawItemService,
										 final PoolWorkingSet defaultPublicationWorkingSet,
										 final int pageSize, final int maxCompositionActionSize)
	{
		// The superclass receives the pool, the service and both size limits; this class keeps its
		// own references to pool and service for the lookup in getNextCanonicalItemPage.
		super(pool, canonicalItemService, pageSize, maxCompositionActionSize);
		this.pool = pool;
		this.canonicalItemService = canonicalItemService;
		this.rawItemService = rawItemService;
		this.defaultPublicationWorkingSet = defaultPublicationWorkingSet;
	}

	@Override
	public ImmutableList<CanonicalItem> getNextCanonicalItemPage(final String itemType,
																 final TargetSystem targetSystem,
																 final CompositionStatusType... statuses)
	{
		ImmutableList<CanonicalItem> combinedItems = canonicalItems.get(itemType);
		if (combinedItems == null)
		{
			// The caller's statuses filter only this query, and the target system plays no part in
			// it.
			final List<CanonicalItem> cachedItems = this.canonicalItemService.findCanonicalItems(this.pool, itemType,
					new DefaultDataHubIdBasedPageRequest(1, 0L), statuses).getContent();
			// Deleted items always come from the other working set with DELETED status, whatever
			// statuses the caller passed, and are read for the given target system.
			final List<CanonicalItem> deletedItems = defaultPublicationWorkingSet.getNextCanonicalItemPage(itemType, targetSystem,
					CompositionStatusType.DELETED);
			// union puts the deleted list after the service list and keeps duplicates, so an item
			// returned by both sources appears twice; copyOf rejects null elements.
			combinedItems = ImmutableList.copyOf(ListUtils.union(cachedItems, deletedItems));
			this.canonicalItems.put(itemType, combinedItems);
		}

		// Removing the entry just stored means the next call for this type rebuilds the list. The
		// list returned here is unaffected because it is an immutable copy.
		resetCanonicalItemPage(itemType);
		return combinedItems;
	}

	@Override
	public ImmutableList<RawItem> getNextRawItemPage(final String itemType, final RawItemStatusType... statuses)
	{
		throw new NotImplementedException();
	}

	public void resetCanonicalItemPage(final String type)
	{
		// Removing a type that has no entry changes nothing.
		this.canonicalItems.remove(type);
	}

}
