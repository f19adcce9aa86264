/*
 * Reads raw items of a pool for processing and writes their statuses, delegating to a raw item
 * repository. One findInPool gathers the first page of every item type into a map keyed by type.
 * The other pages through a single type action by action, advancing a per-action cursor map that
 * the caller owns and passes back in. Every status change goes through one private helper that
 * updates the whole list in one repository call.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.filter.RawItemFilter;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.repository.RawItemRepository;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.service.RawItemModificationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of the {@link RawItemModificationService} facade providing operations
 * upon {@link RawItem}s.
 */
public class DefaultRawItemService implements RawItemModificationService
{
	private RawItemRepository rawItemRepository;

	/**
	 * Page size used only by the map-building findInPool; each type contributes at most this many
	 * items to that map.
	 */
	private Integer maxPoolItemsPageSize;

	@SuppressWarnings("unchecked")
	public <T extends RawItem> T clone(final T item)
	{
		// The cast is unchecked, so a clone whose class differs from T fails with
		// ClassCastException at the caller; an item that refuses cloning becomes an
		// IllegalStateException.
		try
		{
			return (T) item.clone();
		}
		catch (final CloneNotSupportedException e)
		{
			// indicates failure in design or programming conventions
			throw new IllegalStateException("Clone of raw item type " + item.getType() + " not supported.");
		}
	}

	public RawItem createNew(final String rawItemType, final DataHubPool pool)
	{
		return rawItemRepository.createNew(rawItemType, pool);
	}

	public Boolean isRawItemType(final String type)
	{
		// The null check keeps null away from RawItem.isValidType, so null simply yields false.
		return type != null && RawItem.isValidType(type);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends RawItem> T getRawItem(final long itemId)
	{
		return (T) rawItemRepository.findRawItem(itemId);
	}

	public Map<String, List<? extends RawItem>> findInPool(final DataHubPool pool, final RawItemStatusType... statuses)
	{
		Preconditions.checkArgument(pool != null, "pool cannot be null");
		Preconditions.checkArgument(statuses != null, "status cannot be null");
		final Map<String, List<? extends RawItem>> itemMap = new HashMap<>();
		// Each type is read only from its first page, so items beyond maxPoolItemsPageSize are not
		// returned; a type whose page is empty gets no key at all rather than an empty list.
		for (final String type : RawItem.getItemTypes())
		{
			final List<RawItem> itemList = new ArrayList<>();
			final DataHubPage page = rawItemRepository.findRawItemsInPool(type, pool,
					DefaultDataHubPageRequest.firstPage(maxPoolItemsPageSize), RawItemFilter.filter().withStatuses(statuses).build());
			itemList.addAll(page.getContent());
			if (!CollectionUtils.isEmpty(itemList))
			{
				itemMap.put(type, itemList);
			}
		}
		return itemMap;
	}

	@Override
	public boolean poolHasItemsWithStatus(final DataHubPool pool, final RawItemStatusType... statuses)
	{
		Preconditions.checkArgument(pool != null, "pool cannot be null");
		Preconditions.checkArgument(statuses != null, "status cannot be null");
		return rawItemRepository.poolHasItemsWithStatus(pool, statuses);
	}

	public List<? extends RawItem> findInPool(final DataHubPool pool, final Class<? extends RawItem> itemClass, final int limit,
			final List<DataLoadingAction> dataLoadingActions, final Map<Long, Long> lastProcessedIdForAction,
			final RawItemStatusType... statuses)
	{
		return findInPool(pool, itemClass.getSimpleName(), limit, dataLoadingActions, lastProcessedIdForAction, statuses);
	}

	@Override
	public List<RawItem> findInPool(final DataHubPool pool, final String itemType, final int limit,
			final List<DataLoadingAction> dataLoadingActions, final Map<Long, Long> lastProcessedIdForAction,
			final RawItemStatusType... statuses)
	{
		Preconditions.checkArgument(pool != null, "pool cannot be null");
		Preconditions.checkArgument(statuses != null, "status cannot be null");
		Preconditions.checkArgument(dataLoadingActions != null, "dataLoadingActions cannot be null");
		Preconditions.checkArgument(lastProcessedIdForAction != null, "lastProcessedIdForAction cannot be null");

		final List<RawItem> itemList = new ArrayList<>();

		// Returns an empty list before any per-action query when the pool holds no items of this
		// type in these statuses.
		final boolean noItemsToProcessExist = !rawItemRepository.poolHasItemsForTypeWithStatus(pool, itemType, statuses);
		if (noItemsToProcessExist)
		{
			return itemList;
		}

		// Loops until the actions run out or the limit is reached. Example with limit 10: action A
		// yields 6 items, so the list holds 6 and A's cursor becomes the id of its 6th item;
		// action B then yields 5, and since 6 + 5 exceeds 10, the method returns the 6 without
		// taking any of B's.
		for (final Iterator<DataLoadingAction> actionIterator = dataLoadingActions.iterator(); actionIterator.hasNext()
				&& itemList.size() < limit;)
		{
			final DataLoadingAction action = actionIterator.next();
			// A missing map entry becomes Optional.empty(), so an action seen for the first time
			// is queried without a last processed id.
			final List<? extends RawItem> rawItems = rawItemRepository.findRawItemsInPool(itemType, pool, limit, Optional.of(action),
					Optional.ofNullable(lastProcessedIdForAction.get(action.getActionId())), statuses);
			if (!rawItems.isEmpty())
			{
				if (itemList.size() + rawItems.size() <= limit)
				{
					itemList.addAll(rawItems);
					// Records the last returned item's id under the action id, updating the
					// caller's map so a later call resumes after it.
					lastProcessedIdForAction.put(action.getActionId(), rawItems.get(rawItems.size() - 1).getId());
				}
				else
				{
					return itemList;
				}
			}
			else
			{
				// Removes an action that returned nothing from the caller's list, so later calls
				// with the same list skip it.
				actionIterator.remove();
			}
		}
		return itemList;
	}

	public void removeFromWorkingSetAvailability(final List<? extends RawItem> items)
	{
		Preconditions.checkArgument(items != null, "Items must be provided for removal");

		setItemsStatus((List<RawItem>) items, RawItemStatusType.PROCESSED);
	}

	@Override
	public void changeStatus(final List<? extends RawItem> items, final RawItemStatusType status)
	{
		assert items != null : "Collections never should be null";

		setItemsStatus((List<RawItem>) items, status);
	}

	@Override
	public long resetRawItemsForCompleteDataLoadingAction()
	{
		return rawItemRepository.resetRawItemsForCompleteDataLoadingAction();
	}

	private void setItemsStatus(final List<RawItem> items, final RawItemStatusType status)
	{
		rawItemRepository.updateRawItemListStatus(items, status);
	}

	// === setters ===

	/**
	 * For injection of the repository client used to persist raw items.
	 *
	 * @param rawItemRepository
	 *           the raw item repository client
	 */
	@Required
	public void setRawItemRepository(final RawItemRepository rawItemRepository)
	{
		this.rawItemRepository = rawItemRepository;
	}

	@Required
	public void setMaxPoolItemsPageSize(final Integer maxPoolItemsPageSize)
	{
		this.maxPoolItemsPageSize = maxPoolItemsPageSize;
	}
}
