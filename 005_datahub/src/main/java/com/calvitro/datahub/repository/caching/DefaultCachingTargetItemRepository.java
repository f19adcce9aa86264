/*
 * Stores and reads target items only through a TargetItemCache, with no database access. Saves add
 * items to the cache. findTargetItemsByPublication gathers one page per publication from the
 * cache, either for all target item types or for a single type, and then merges them into one
 * id-ordered page. The older findByPublication overloads are not supported here and throw.
 */
package com.calvitro.datahub.repository.caching;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.TargetItemRepository;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * A caching {@link TargetItemRepository}.
 * <p/>
 * Provides an in memory target item data structure to store target items.
 */
public class DefaultCachingTargetItemRepository implements TargetItemRepository
{
	/**
	 * Single store for every read and write in this repository.
	 */
	private TargetItemCache itemCache;

	@Override
	@Deprecated
	public List<TargetItem> findByPublication(final String targetItemType, final TargetSystemPublication publication)
	{
		// All six deprecated findByPublication overloads throw UnsupportedOperationException, so
		// callers must use findTargetItemsByPublication.
		throw new UnsupportedOperationException("Operation not supported in caching mode.");
	}

	@Override
	@Deprecated
	public List<TargetItem> findByPublication(final String targetItemType,
											  final Collection<? extends TargetSystemPublication> publications)
	{
		throw new UnsupportedOperationException("Operation not supported in caching mode.");
	}

	@Override
	@Deprecated
	public DataHubPage<TargetItem> findByPublication(final String targetItemType, final TargetSystemPublication publication,
													 final DataHubPageable pageable)
	{
		throw new UnsupportedOperationException("Operation not supported in caching mode.");
	}

	@Override
	@Deprecated
	public DataHubPage<TargetItem> findByPublication(final String targetItemType,
													 final Collection<? extends TargetSystemPublication> publications,
													 final DataHubPageable pageable)
	{
		throw new UnsupportedOperationException("Operation not supported in caching mode.");
	}

	@Override
	@Deprecated
	public DataHubPage<TargetItem> findByPublication(final String targetItemType, final TargetSystemPublication publication,
                                                     final DataHubIdBasedPageable pageable)
	{
		throw new UnsupportedOperationException("Operation not supported in caching mode.");
	}

	@Override
	@Deprecated
	public DataHubPage<TargetItem> findByPublication(final String targetItemType,
													 final Collection<? extends TargetSystemPublication> publications,
													 final DataHubIdBasedPageable pageable)
	{
		throw new UnsupportedOperationException("Operation not supported in caching mode.");
	}

	@Override
	public List<TargetItem> findTargetItemsByPublication(final String targetItemType, final TargetSystemPublication publication,
                                                         final DataHubIdBasedPageable pageable)
	{
		// A null publication fails with NullPointerException before it is wrapped in a one-element
		// set for the collection overload.
		Preconditions.checkNotNull(publication, "Publication cannot be null.");

		return findTargetItemsByPublication(targetItemType, Sets.newHashSet(publication), pageable);
	}

	@Override
	public List<TargetItem> findTargetItemsByPublication(final String targetItemType,
	                                                     final Collection<? extends TargetSystemPublication> publications,
	                                                     final DataHubIdBasedPageable pageable)
	{
		Preconditions.checkNotNull(targetItemType, "Target item type cannot be null.");
		Preconditions.checkNotNull(publications, "Publications cannot be null.");

		final List<TargetItem> items = new ArrayList<>();
		// An empty collection returns an empty list at once, without consulting the cache.
		if (CollectionUtils.isEmpty(publications))
		{
			return items;
		}
		else if (TargetItem.class.getSimpleName().equals(targetItemType))
		{
			// Null entries in the collection are skipped.
			publications.stream()
						.filter(pub -> pub != null)
						.forEach(publication -> items.addAll(itemCache.getByPublicationId(publication.getPublicationId(), pageable)));
		}
		else
		{
			publications.stream()
						.filter(pub -> pub != null)
						.forEach(publication -> items.addAll(itemCache.getByPublicationIdAndType(publication.getPublicationId(), targetItemType, pageable)));
		}
		// Each publication gives a page of its own; the lowest ids of them all make the page.
		items.sort(Comparator.comparing(TargetItem::getId));
		// Each item needs a non-null id for the sort. For example, with a page size of 10 and two
		// publications returning 10 items each, the 20 items are sorted by id and the 10 lowest
		// are copied into a new list, so no subList view of the larger list is returned.
		return items.size() > pageable.getPageSize() ? new ArrayList<>(items.subList(0, pageable.getPageSize())) : items;
	}

	@Override
	public TargetItem save(final TargetItem item)
	{
		// Delegates to the list save and returns the same instance.
		save(Collections.singletonList(item));
		return item;
	}

	@Override
	public List<TargetItem> save(final List<TargetItem> itemList)
	{
		// Null or empty input leaves the cache unchanged and is returned as given.
		if (!CollectionUtils.isEmpty(itemList))
		{
			itemCache.add(itemList);
		}
		return itemList;
	}

	@Required
	public void setTargetItemCache(final TargetItemCache targetItemCache)
	{
		this.itemCache = targetItemCache;
	}
}
