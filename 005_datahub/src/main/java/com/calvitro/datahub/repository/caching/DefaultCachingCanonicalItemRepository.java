/*
 * Wraps another CanonicalItemRepository and keeps a CanonicalItemCache alongside it. Both save
 * methods first add the newly composed, successful items to the cache and then delegate. The
 * id-based findInPool is answered from the cache alone. targetItemCreationStarted and
 * clearAutoPublishData mark the start and end of the cache's publication phase for a pool, and
 * every other method passes straight to the wrapped repository.
 */
package com.calvitro.datahub.repository.caching;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.filter.CanonicalItemFilter;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.validation.ValidationException;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Caching implementation of {@link CanonicalItemRepository}.
 * <p/>
 * Composed items are stored in local in-memory cache. Items of a pool requested with ID-based paging are
 * served from the cache; all other operations are delegated to the wrapped repository.
 */
public class DefaultCachingCanonicalItemRepository implements CanonicalItemRepository
{
	/**
	 * Holds composed items per pool and item type; it is filled by the save methods and read by
	 * the id-based findInPool.
	 */
	private CanonicalItemCache itemCache;
	/**
	 * Wrapped repository that receives every persistence call.
	 */
	private CanonicalItemRepository repository;

	@Override
	public int save(final CompositionAction action, final DataHubPool pool, final List<CanonicalItem> canonicalItems)
	{
		// Null or empty input returns 0 without touching the cache or the wrapped repository.
		if (CollectionUtils.isEmpty(canonicalItems))
		{
			return 0;
		}

		// The cache is filled before delegating, so filterCacheableItems sees the items exactly as
		// they were passed in.
		itemCache.addItems(filterCacheableItems(canonicalItems));
		return repository.save(action, pool, canonicalItems);
	}

	@Override
	public int saveNewOrUpdateStatus(final List<CanonicalItem> items, final CompositionStatusType status)
	{
		// The full list, not only the cacheable part, goes to the wrapped repository.
		itemCache.addItems(filterCacheableItems(items));
		return repository.saveNewOrUpdateStatus(items, status);
	}

	@Override
	public void refresh(final CanonicalItem canonicalItem)
	{
		repository.refresh(canonicalItem);
	}

	@Override
	public List<CanonicalItem> updateCompositionItemListStatus(final List<CanonicalItem> items, final CompositionStatusType newStatus)
	{
		return repository.updateCompositionItemListStatus(items, newStatus);
	}

	@Override
	public List<CanonicalItem> findByPoolAndClassTypeOrdered(final DataHubPool pool, final String itemType)
	{
		return repository.findByPoolAndClassTypeOrdered(pool, itemType);
	}

	@Override
	public List<CanonicalItem> findByPoolAndIntegrationKey(final DataHubPool pool, final String intKey, final String type,
	                                                       final CompositionStatusType... statuses)
	{
		return repository.findByPoolAndIntegrationKey(pool, intKey, type, statuses);
	}

	@Override
	public CanonicalItem findOneByPoolAndIntegrationKey(final DataHubPool pool, final String intKey, final String type,
	                                                    final CompositionStatusType... statuses)
	{
		return repository.findOneByPoolAndIntegrationKey(pool, intKey, type, statuses);
	}

	@Override
	public DataHubPage<CanonicalItem> findInPool(final String itemType, final DataHubPool pool, final DataHubPageable pageRequest,
	                                             final CanonicalItemFilter filter)
	{
		// The offset-style page request is delegated; only the id-based overload below reads the
		// cache.
		return repository.findInPool(itemType, pool, pageRequest, filter);
	}

	@Override
	public DataHubPage<CanonicalItem> findInPool(final String itemType, final DataHubPool pool,
	                                             final DataHubIdBasedPageable pageRequest, final CanonicalItemFilter filter)
	{
		// The page request and filter are not used: every cached item of the pool and type comes
		// back in one page sized to the list.
		final List<CanonicalItem> items = itemCache.getItems(pool.getPoolId(), itemType);
		return new DefaultDataHubPage<>(items.size(), 0, items);
	}

	@Override
	public DataHubPage<CanonicalItem> findComposedItems(final String type, final DataHubPool pool,
	                                                    final DataHubIdBasedPageable pageRequest,
	                                                    final Optional<CompositionAction> latestAvailableComposition,
	                                                    final CompositionStatusType... statuses)
	{
		return repository.findComposedItems(type, pool, pageRequest, latestAvailableComposition, statuses);
	}

	@Override
	public List<CanonicalItem> findNonPublished(final DataHubPool pool, final CanonicalItemFilter canonicalItemFilter)
	{
		return repository.findNonPublished(pool, canonicalItemFilter);
	}

	@Override
	public DataHubPage<CanonicalItem> findByCompositionAction(final CompositionAction action,
	                                                          final DataHubPageable pageRequest,
	                                                          final CompositionStatusType... statuses)
	{
		return repository.findByCompositionAction(action, pageRequest, statuses);
	}

	@Override
	public CanonicalItem save(final CanonicalItem item) throws ValidationException
	{
		return repository.save(item);
	}

	/**
	 * Filter only items potentially eligible for caching.
	 */
	protected List<CanonicalItem> filterCacheableItems(final List<CanonicalItem> items)
	{
		// Keeps items whose status is SUCCESS, that have a pool and that have no id yet, and each
		// item needs a non-null status. For example, of a SUCCESS item without an id, a SUCCESS
		// item with id 7 and a FAILURE item, only the first is kept.
		return items.stream()
				.filter(item -> item.getStatus().equals(CompositionStatusType.SUCCESS))
				.filter(item -> item.getDataPool() != null)
				.filter(item -> item.getId() == null)
				.collect(Collectors.toList());
	}

	@Override
	public CanonicalItem findCanonicalItem(final Long itemId)
	{
		return repository.findCanonicalItem(itemId);
	}

	@Override
	public void targetItemCreationStarted(final long poolId)
	{
		// Moves the pool's cache into its publication phase.
		itemCache.startPublicationCache(poolId);
	}

	@Override
	public void clearAutoPublishData(final long poolId)
	{
		// Ends the pool's publication phase in the cache.
		itemCache.completePublicationCache(poolId);
	}

	@Override
	public void deleteByCompositionAction(final CompositionAction action)
	{
		// Deletion goes only to the wrapped repository; the cache is not touched.
		repository.deleteByCompositionAction(action);
	}

	@Required
	public void setRepository(final CanonicalItemRepository repository)
	{
		this.repository = repository;
	}

	@Required
	public void setItemCache(final CanonicalItemCache itemCache)
	{
		this.itemCache = itemCache;
	}
}
