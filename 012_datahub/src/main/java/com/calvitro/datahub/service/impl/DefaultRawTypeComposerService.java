/*
 * Composes all pending raw items of one type in a pool working set, one page at a time, and later
 * records which items ended up ignored. composeRawType repeatedly fetches a page inside a
 * transaction, marks every item in it IGNORED, hands it to the composition service, and folds each
 * page's status and count into one result. updateRawItemStatuses persists the outcome through
 * rawItemService: items still IGNORED stay so and all others become PROCESSED, both in one
 * transaction. createInitialCompositionGroup pairs a page's items with the canonical attribute
 * definitions found for its type.
 */
package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.composition.CompositionException;
import com.calvitro.datahub.composition.CompositionParameters;
import com.calvitro.datahub.composition.CompositionStatusUtil;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.repository.CanonicalTransformationDefinitionRepository;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.service.RawItemService;
import com.calvitro.datahub.service.RawTypeComposerService;
import com.calvitro.datahub.service.composition.CompositionPage;
import com.calvitro.datahub.service.composition.DataHubCompositionService;
import com.calvitro.datahub.service.composition.impl.CompositionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Default implementation of RawTypeComposerService
 */
public class DefaultRawTypeComposerService implements RawTypeComposerService
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultRawTypeComposerService.class);

	private DataHubCompositionService compositionService;
	private PlatformTransactionManager transactionManager;
	private CanonicalTransformationDefinitionRepository transformationDefinitionRepository;

	private RawItemService rawItemService;

	/** {@inheritDoc} */
	@Override
	public CompositionResult composeRawType(final CompositionParameters compositionParams, final PoolWorkingSet workingSet,
			final String rawType)
	{

		CompositionActionStatusType overallStatus = CompositionActionStatusType.SUCCESS;
		long canonicalItemCount = 0L;
		// The loop ends only when the working set returns an empty page, so each call to
		// getNextPageWorkingSet must advance it. Counts add up across pages: pages yielding 3 and
		// 2 canonical items give 5. Statuses are combined by CompositionStatusUtil.
		CompositionPage page = getNextPageWorkingSet(workingSet, rawType);
		while (!page.isEmpty())
		{
			final CompositionResult singlePageResult = composePage(page);
			overallStatus = CompositionStatusUtil.determineOverallStatus(singlePageResult.getStatus(), overallStatus);
			canonicalItemCount += singlePageResult.getCount();
			page = getNextPageWorkingSet(workingSet, rawType);
		}
		return new CompositionResult(overallStatus, canonicalItemCount);
	}

	private CompositionResult composePage(final CompositionPage page)
	{
		try
		{
			// A CompositionException is logged and turned into a FAILURE result with count 0, so
			// one bad page affects the overall status but does not stop the following pages.
			return compositionService.startComposition(page);
		}
		catch (final CompositionException e)
		{
			logger.error("Composition failed for composition action {}", page.getCompositionAction(), e);
			return new CompositionResult(new ArrayList(), CompositionActionStatusType.FAILURE, 0L);
		}
	}

	@Override
	public CompositionPage getNextPageWorkingSet(final PoolWorkingSet workingSet, final String rawType)
	{
		// A new TransactionTemplate on each call keeps the page read inside its own transaction.
		final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
		return transactionTemplate.execute(transactionStatus -> {
			final List<RawItem> pendingItems = (List<RawItem>) workingSet.getNextRawItemPage(rawType, RawItemStatusType.PENDING);
			logger.debug("{} items found for composition of type {}", pendingItems.size(), rawType);
			// This assert only runs when assertions are enabled; the page is built from the action
			// Optional either way.
			assert workingSet.getCompositionAction().isPresent();
			// All items start as IGNORED before composition; when this page is passed to
			// updateRawItemStatuses, any item whose status has been changed from IGNORED by then
			// is set to PROCESSED.
			return new CompositionPage(workingSet.getCompositionAction(), rawType, ignoreAll(pendingItems));
		});
	}

	@Override
	public CompositionGroup<RawItem> createInitialCompositionGroup(final CompositionPage page)
	{
		// Definitions come from findActiveByRawItemType for the page's raw item type.
		final List<CanonicalAttributeDefinition> attributes = transformationDefinitionRepository
				.findActiveByRawItemType(page.getItemType());
		return new CompositionGroup(page.getItems(), attributes, page.getPool());
	}

	@Override
	public void updateRawItemStatuses(final CompositionPage pageComposed)
	{
		// partitioningBy always yields both the TRUE and FALSE keys, so each get below returns a
		// list, possibly empty, and never null.
		final Map<Boolean, List<RawItem>> ignoredMap = pageComposed.getItems().stream()
				.collect(Collectors.partitioningBy(item -> item.getStatus().equals(RawItemStatusType.IGNORED)));
		final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
		// Both status updates share one transaction, so a runtime exception in either rolls back
		// both.
		transactionTemplate.execute(new TransactionCallbackWithoutResult()
		{
			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus status)
			{
				rawItemService.changeStatus(ignoredMap.get(Boolean.TRUE), RawItemStatusType.IGNORED);
				rawItemService.changeStatus(ignoredMap.get(Boolean.FALSE), RawItemStatusType.PROCESSED);
			}
		});
	}

	/**
	 * Mutates the given items in place and returns the same list.
	 */
	private List<RawItem> ignoreAll(final List<RawItem> items)
	{
		items.stream().forEach(item -> {
			item.setStatus(RawItemStatusType.IGNORED);
		});
		return items;
	}

	// === setters ===

	/**
	 * Sets the dataHub composition service for composing Raw Items
	 */
	@Required
	public void setCompositionService(final DataHubCompositionService compositionService)
	{
		this.compositionService = compositionService;
	}

	/**
	 * Sets the transaction manager.
	 */
	@Required
	public void setTransactionManager(final PlatformTransactionManager transactionManager)
	{
		this.transactionManager = transactionManager;
	}

	/**
	 * Sets the {@link CanonicalTransformationDefinitionRepository}.
	 *
	 * @param transformationDefinitionRepository
	 *           helpful for finding definitions of composition.
	 */
	@Required
	public void setTransformationDefinitionRepository(
			final CanonicalTransformationDefinitionRepository transformationDefinitionRepository)
	{
		this.transformationDefinitionRepository = transformationDefinitionRepository;
	}

	/**
	 * Sets the {@link RawItemService}
	 *
	 * @param service
	 *           the  RawItemService
	 */
	@Required
	public void setRawItemService(final RawItemService service)
	{
		this.rawItemService = service;
	}
}
