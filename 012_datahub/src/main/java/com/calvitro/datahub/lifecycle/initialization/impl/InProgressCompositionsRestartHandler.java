/*
 * At startup, first calls resetRawItemsForCompleteDataLoadingAction on the raw item service, then
 * pages through the IN_PROGRESS composition actions and decomposes the canonical changes of each
 * one. Paging starts from a first page of the configured pageSize and follows nextPageFor until an
 * empty page comes back. Elapsed time for the whole run is measured and logged. The default order
 * of 900 can be replaced through setOrder.
 */
package com.calvitro.datahub.lifecycle.initialization.impl;

import com.calvitro.datahub.lifecycle.initialization.InitializationHandler;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.service.CanonicalItemDecompositionService;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.RawItemModificationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * When the Server starts up, rolls back raw items processed by unfinished compositions and decomposes
 * the canonical changes of any in-progress composition actions.
 */
public class InProgressCompositionsRestartHandler implements InitializationHandler
{
	private static final Logger logger = LoggerFactory.getLogger(InProgressCompositionsRestartHandler.class);

	/**
	 * Default used when setOrder is never called.
	 */
	private int order = 900;

	/**
	 * Has no default value and sizes every page request, so the container has to supply it.
	 */
	private int pageSize;
	private RawItemModificationService rawItemModificationService;
	private PoolActionService poolActionService;
	private CanonicalItemDecompositionService canonicalItemDecompositionService;

	@Override
	public void execute()
	{
		logger.info("Beginning integrity check of In Progress composition actions.");
		final long startTime = System.currentTimeMillis();
		// The raw item rollback runs before any lookup, so it happens even when there are no
		// IN_PROGRESS actions at all.
		rollBackProcessedRawItems();
		DataHubPage<CompositionAction> page = poolActionService.findCompositionActions(DefaultDataHubPageRequest.firstPage(pageSize),
				new CompositionActionStatusType[] { CompositionActionStatusType.IN_PROGRESS });
		// The loop ends only on an empty page, so one extra query past the last page is always
		// made; with pageSize 100 and 250 matching actions, pages of 100, 100 and 50 are processed
		// and a fourth query returns empty.
		while (!page.isEmpty())
		{
			page.forEach(this::processCompositionActionItems);
			page = poolActionService.findCompositionActions(DefaultDataHubPageRequest.nextPageFor(page),
					new CompositionActionStatusType[] { CompositionActionStatusType.IN_PROGRESS });
		}
		// Wall-clock elapsed milliseconds, logged at debug only.
		logger.debug("In Progress Composition Recovery completed in {} ms.", Long.valueOf(System.currentTimeMillis() - startTime));
	}

	private void rollBackProcessedRawItems()
	{
		logger.info("Rolling back raw items processed by unfinished composition(s)");
		rawItemModificationService.resetRawItemsForCompleteDataLoadingAction();
	}

	private void processCompositionActionItems(final CompositionAction action)
	{
		logger.info("Rolling back unfinished composition {}", action);
		// Decomposition runs one action at a time in page order; an exception here ends execute
		// before later pages are fetched.
		canonicalItemDecompositionService.decompose(action);
	}

	@Override
	public int getOrder()
	{
		return order;
	}

	/**
	 * Optional, unlike the service setters, because the field already holds 900.
	 */
	public void setOrder(final int order)
	{
		this.order = order;
	}

	@Required
	public void setPageSize(final int pageSize)
	{
		this.pageSize = pageSize;
	}

	@Required
	public void setRawItemModificationService(final RawItemModificationService rawItemModificationService)
	{
		this.rawItemModificationService = rawItemModificationService;
	}

	/**
	 * Sets service to use to retrieve Composition Actions.
	 * @param poolActionService the action service to use
	 */
	@Required
	public void setPoolActionService(final PoolActionService poolActionService)
	{
		this.poolActionService = poolActionService;
	}

	@Required
	public void setCanonicalItemDecompositionService(final CanonicalItemDecompositionService canonicalItemDecompositionService)
	{
		this.canonicalItemDecompositionService = canonicalItemDecompositionService;
	}
}
