/*
 * Publishes a target system publication for one target system type. publish checks the publication
 * and URL, builds a list of ImpexBlocks from each item metadata of the target system, and passes
 * the whole list to coreAdapterPublicationService for sending. Metadata with an export code
 * expression, on the item or any attribute, get header and data rows generated here by paging
 * through target items by id, one transaction per page. Other metadata get callback blocks built
 * from the last processed ids and locales recorded in publicationContext, which the target system
 * later fills through the callback facade. Both paths share pageSize.
 */
package com.calvitro.datahub.core.adapter.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.core.adapter.CoreAdapterPublicationService;
import com.calvitro.datahub.core.impex.ImpexBlock;
import com.calvitro.datahub.core.impex.ImpexCallbackMeta;
import com.calvitro.datahub.core.impex.ImpexService;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.model.TargetSystemItemKey;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.PublicationType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PublicationActionService;
import com.calvitro.datahub.service.publication.PublicationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class CoreAdapterService implements AdapterService
{
	private static final Logger logger = LoggerFactory.getLogger(CoreAdapterService.class.getName());

	/**
	 * Compared in publish with the publication's target system type, so this adapter only handles
	 * publications of its own type.
	 */
	private String targetSystemType;
	private ImpexService impexService;
	private CoreAdapterPublicationService coreAdapterPublicationService;
	private PublicationActionService publicationActionService;
	private PublicationContext publicationContext;
	private PlatformTransactionManager transactionManager;

	/**
	 * Only makes publish log a warning; no impex is stored.
	 */
	private boolean saveImpexForDebug;
	/**
	 * Used by makePageable for both the callback and the dynamic paging paths, unless setPageSize
	 * overrides it.
	 */
	private int pageSize = 1000; // default

	@Override
	public void publish(final TargetSystemPublication targetSystemPublication, final String serverURL)
			throws PublicationException
	{
		// equals is called on the publication's type, so a null target system or type throws
		// NullPointerException instead of IllegalArgumentException.
		Preconditions.checkArgument(targetSystemPublication != null
				&& targetSystemPublication.getTargetSystem().getTargetSystemType().equals(getTargetSystemType()));
		Preconditions.checkArgument(StringUtils.isNotEmpty(serverURL), "Server url must be provided.");

		// All blocks are built before anything is sent, so a failure while generating them means
		// nothing is published.
		final List<ImpexBlock> contentList = createImpexBlocksToExport(targetSystemPublication, serverURL);

		if (saveImpexForDebug)
		{
			logger.warn("Impex storage no longer supported");
		}

		coreAdapterPublicationService.publish(targetSystemPublication, contentList, serverURL);
	}

	@Override
	public boolean isTargetSystemAvailable(final TargetSystem targetSystem)
	{
		return coreAdapterPublicationService.isTargetSystemAvailable(targetSystem);
	}

	/**
	 * For callback-data the method generates ImpexBlock-objects that are filled with data header information. For
	 * dynamic-data information impex-data-rows are precached and stored in ImpexBlock
	 *
	 * @param targetSystemPublication
	 *           Current publication process
	 * @param serverURL
	 *           The serverURL to be encoded in the impex
	 * @return List of ImpexBlock that contains all the data required for the dynamic data rows export and header
	 *         information for the callback methods export.
	 */
	private List<ImpexBlock> createImpexBlocksToExport(final TargetSystemPublication targetSystemPublication,
			final String serverURL)
	{

		final PublicationType publicationType = targetSystemPublication.getPublicationType();

		final TargetSystem targetSystem = targetSystemPublication.getTargetSystem();
		logger.debug("Creating impex for export to: " + targetSystem.getExportURL());

		// Presized to the metadata count only as a hint; each metadata may add zero or several
		// blocks.
		final List<ImpexBlock> contentList = new ArrayList<>(targetSystem.getTargetItemMetadata().size());

		for (final TargetItemMetadata targetItemMetadata : targetSystem.getTargetItemMetadata())
		{
			// The metadata decides the path: an expression anywhere forces eager data rows,
			// otherwise only callback headers are produced.
			if (targetItemMetadataHasExpression(targetItemMetadata))
			{
				contentList.addAll(generateDynamicHeaderBlocks(targetItemMetadata, targetSystemPublication));
			}
			else
			{
				contentList.addAll(generateCallbackBlocks(targetItemMetadata, targetSystemPublication, serverURL, publicationType));
			}
		}

		return contentList;
	}

	private List<ImpexBlock> generateCallbackBlocks(final TargetItemMetadata targetItemMetadata,
			final TargetSystemPublication targetSystemPublication, final String serverURL,
			final PublicationType publicationType)
	{
		// The key joins item type and publication; it selects both the recorded last processed ids
		// and the locales in publicationContext.
		final TargetSystemItemKey itemTypeKey = new TargetSystemItemKey(targetItemMetadata.getItemType(), targetSystemPublication);
		// Each recorded last processed id becomes the start of one page of pageSize items, and
		// impexService yields that page's callback blocks for all locales of the key. Null blocks
		// are dropped, so two recorded ids give the blocks of two pages.
		return publicationContext//
				.getLastProcessedIds(itemTypeKey)//
				.stream()//
				.flatMap(
						t -> impexService.generateCallbackBlocks(targetItemMetadata,
								new ImpexCallbackMeta(makePageable(t), serverURL, targetSystemPublication),
								publicationContext.getLocales(itemTypeKey), publicationType).stream()).filter(Objects::nonNull)
				.collect(Collectors.toList());
	}

	private List<ImpexBlock> generateDynamicHeaderBlocks(final TargetItemMetadata targetItemMetadata,
			final TargetSystemPublication targetSystemPublication)
	{
		final List<ImpexBlock> contentList = new ArrayList<>();
		final TargetSystemItemKey itemTypeKey = new TargetSystemItemKey(targetItemMetadata.getItemType(), targetSystemPublication);

		// Each execute call runs its callback in a new transaction, so reading a page and building
		// its rows commit or roll back per page, not for the whole item type.
		final TransactionTemplate template = new TransactionTemplate(transactionManager);
		// The left side is the item count of the last page and the right side its last id;
		// starting at (0, 0L) makes the first query begin from id 0.
		Pair<Integer, Long> quantity_pagePair = new ImmutablePair<Integer, Long>(0, 0L); // first page is not excluded
		do
		{
			// Copied into a local because the lambda below needs an effectively final value while
			// quantity_pagePair is reassigned.
			final Long lastProcessedId = quantity_pagePair.getRight();
			quantity_pagePair = template.execute(status -> {
				final List<? extends TargetItem> items = getItems(targetItemMetadata, targetSystemPublication,
						makePageable(lastProcessedId));
				if (!CollectionUtils.isEmpty(items))
				{
					for (final TargetItem targetItem : items)
					{
						// The lambda adds to the outer list, so rows from every page end up in one
						// list in page order.
						contentList.addAll(impexService.generateDynamicHeaderAndDataRow(targetItemMetadata, targetItem,
								publicationContext.getLocales(itemTypeKey), targetSystemPublication.getPublicationType()));
					}
					// A page of 1000 items whose last item has id 5234 returns (1000, 5234), and
					// the next query starts after 5234.
					return new ImmutablePair<Integer, Long>(items.size(), getLastProcessedId(lastProcessedId, items));
				}
				// An empty page returns a zero id, which ends the loop.
				return new ImmutablePair<Integer, Long>(0, 0L); // right part = zero means exit from do-while
			});
		}
		while (quantity_pagePair.getRight() > 0);

		return contentList;
	}

	private Long getLastProcessedId(final Long lastProcessedId, final List<? extends TargetItem> items)
	{
		// Returns the id of the last item in the list, falling back to the previous id when the
		// list is empty; the only caller passes a non-empty page.
		return !CollectionUtils.isEmpty(items) ? items.get(items.size() - 1).getId() : lastProcessedId;
	}

	private List<? extends TargetItem> getItems(final TargetItemMetadata targetItemMetadata,
			final TargetSystemPublication targetSystemPublication, final DataHubIdBasedPageable pageable)
	{
		// Items are selected by publication id and item type, the same query the callback service
		// uses for callback pages.
		return publicationActionService.findTargetItemsByPublication(targetSystemPublication.getPublicationId(),
				targetItemMetadata.getItemType(), pageable);
	}

	private DefaultDataHubIdBasedPageRequest makePageable(final Long pageNumber)
	{
		// Both callers pass a last processed id here, not a page index.
		return new DefaultDataHubIdBasedPageRequest(pageSize, pageNumber);
	}

	/**
	 * It will return true when the {@link TargetItemMetadata} or one of the associated
	 * {@link com.calvitro.datahub.domain.TargetAttributeDefinition} has isExportCodeExpression="true" inside the
	 * descriptor.
	 *
	 * @param targetItemMetadata
	 *           The metadata to search for the existence of any is...ExpressionCode ( {@link TargetItemMetadata} and
	 *           {@link com.calvitro.datahub.domain.TargetAttributeDefinition})
	 * @return true when any of the is...CodeExpression attributes are found
	 */
	private boolean targetItemMetadataHasExpression(final TargetItemMetadata targetItemMetadata)
	{

		// The item-level flag is checked first, so attributes are scanned only when it is false.
		if (targetItemMetadata.getIsExportCodeExpression())
		{
			return true;
		}

		// Returns on the first flagged attribute; metadata with no attributes and no item flag
		// yields false.
		for (final TargetAttributeDefinition targetAttributeDefinition : targetItemMetadata.getTargetAttributeDefinitions())
		{
			if (targetAttributeDefinition.isExportCodeExpression())
			{
				return true;
			}
		}

		return false;
	}

	@Required
	public void setImpexService(final ImpexService impexService)
	{
		this.impexService = impexService;
	}

	@Required
	public void setCoreAdapterPublicationService(final CoreAdapterPublicationService coreAdapterPublicationService)
	{
		this.coreAdapterPublicationService = coreAdapterPublicationService;
	}

	@Override
	public String getTargetSystemType()
	{
		return targetSystemType;
	}

	@Required
	public void setTargetSystemType(final String targetSystemType)
	{
		this.targetSystemType = targetSystemType;
	}

	@Required
	public void setPublicationActionService(final PublicationActionService publicationActionService)
	{
		this.publicationActionService = publicationActionService;
	}

	/**
	 * Setting this to true only produces the warning in publish.
	 */
	@Required
	public void setSaveImpexForDebug(final boolean saveImpexForDebug)
	{
		this.saveImpexForDebug = saveImpexForDebug;
	}

	/**
	 * Replaces the default of 1000 for both paging paths.
	 */
	@Required
	public void setPageSize(final int pageSize)
	{
		this.pageSize = pageSize;
	}

	@Required
	public void setPublicationContext(final PublicationContext publicationContext)
	{
		this.publicationContext = publicationContext;
	}

	/**
	 * Each call to generateDynamicHeaderBlocks builds a new TransactionTemplate on this manager
	 * for its per-page transactions.
	 */
	@Required
	public void setTransactionManager(final PlatformTransactionManager transactionManager)
	{
		this.transactionManager = transactionManager;
	}
}
