/*
 * Undoes a composition action. It walks the action's SUCCESS and DELETED canonical items page by
 * page and restores each one's most recent earlier ARCHIVED version to SUCCESS. It then deletes
 * the action's canonical-raw cross references and canonical items and puts the action back to
 * PENDING. All of these steps run inside decompose, which is marked @Transactional; the private
 * helpers only read from or write to the three repositories.
 */
package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.repository.CanonicalXRawItemBatchRepository;
import com.calvitro.datahub.repository.CompositionActionRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.service.CanonicalItemDecompositionService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation for {@link CanonicalItemDecompositionService} interface.
 */
public class DefaultCanonicalItemDecompositionService implements CanonicalItemDecompositionService
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultCanonicalItemDecompositionService.class);

	private static final int DEFAULT_PAGE_SIZE = 1000;

	/**
	 * Number of items per page while walking the action's items; it is 1000 unless changed through
	 * setItemPageSize.
	 */
	private int itemPageSize = DEFAULT_PAGE_SIZE;

	private CanonicalItemRepository canonicalItemRepository;
	private CanonicalXRawItemBatchRepository rawItemRefRepository;
	private CompositionActionRepository compositionActionRepository;

	@Override
	@Transactional
	public void decompose(final CompositionAction action)
	{
		DataHubPageable pageReq = DefaultDataHubPageRequest.firstPage(itemPageSize);
		DataHubPage<CanonicalItem> page = null;

		// The null check forces the first fetch; after that, a full page means more items may
		// follow. With a page size of 1000 and 2500 items, the pages hold 1000, 1000 and 500, and
		// the loop stops after the third. With exactly 2000 items, a third, empty page is fetched
		// before the loop stops.
		while (page == null || page.isFull())
		{
			page = getItemsToDecompose(action, pageReq);
			unMergeItems(page.getContent());
			pageReq = DefaultDataHubPageRequest.nextPageFor(page);
		}

		logger.info("Deleting canonical - raw item cross reference deletion for composition action {}.", action.getActionId());
		// Cross references are removed before the canonical items they point at. Both deletions
		// happen only after every page has been un-merged, because the paging loop reads the items
		// that are deleted here.
		final long crossReferencesDeleted = rawItemRefRepository.deleteByCompositionAction(action);
		logger.debug("Deleted {} canonical - raw item cross references.", crossReferencesDeleted);

		logger.info("Deleting canonical items for composition action {}.", action.getActionId());
		canonicalItemRepository.deleteByCompositionAction(action);

		resetAction(action);
	}

	private DataHubPage<CanonicalItem> getItemsToDecompose(final CompositionAction action, final DataHubPageable pageReq)
	{
		return canonicalItemRepository.findByCompositionAction(action, pageReq, CompositionStatusType.SUCCESS,
				CompositionStatusType.DELETED);
	}

	private void unMergeItems(final List<CanonicalItem> items)
	{
		// For each item, takes the newest entry of its history and collects it for restoring only
		// when that entry is ARCHIVED. Items with no history, or whose newest predecessor has
		// another status, are left unchanged.
		final List<CanonicalItem> prevSuccessItems = items.stream()
				.map(this::retrieveItemHistory)
				.filter(hist -> !hist.isEmpty())
				.map(hist -> hist.get(0))
				.filter(it -> it.getStatus() == CompositionStatusType.ARCHIVED)
				.collect(Collectors.toList());

		if (!prevSuccessItems.isEmpty())
		{
			canonicalItemRepository.updateCompositionItemListStatus(prevSuccessItems, CompositionStatusType.SUCCESS);
		}
	}

	private void resetAction(final CompositionAction action)
	{
		logger.debug("Resetting composition action {} to PENDING.", action.getActionId());
		action.setStatus(CompositionActionStatusType.PENDING);
		compositionActionRepository.save(action);
	}

	private List<CanonicalItem> retrieveItemHistory(final CanonicalItem item)
	{
		// History is every item with the same pool, integration key and type, minus those
		// belonging to this composition action and those in ERROR. It is sorted by descending id,
		// so the highest id comes first.
		return canonicalItemRepository.findByPoolAndIntegrationKey(item.getDataPool(), item.getIntegrationKey(), item.getType())
				.stream()
				.filter(it -> !item.getCompositionAction().equals(it.getCompositionAction()))
				.filter(it -> it.getStatus() != CompositionStatusType.ERROR)
				.sorted((it, other) -> it.getId().compareTo(other.getId()) * (-1)) // we need the latest -> thats why we reverse sort
				.collect(Collectors.toList());
	}


	@Required
	public void setCanonicalItemRepository(final CanonicalItemRepository repo)
	{
		this.canonicalItemRepository = repo;
	}

	@Required
	public void setRawItemRefRepository(final CanonicalXRawItemBatchRepository repo)
	{
		this.rawItemRefRepository = repo;
	}

	@Required
	public void setCompositionActionRepository(final CompositionActionRepository repo)
	{
		this.compositionActionRepository = repo;
	}

	public void setItemPageSize(final int size)
	{
		this.itemPageSize = size;
	}
}
