package com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.pagination.impl;

import com.google.common.collect.Lists;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.ProcessContext;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.TargetItemsProcessor;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.pagination.handler.TargetItemsHandler;
import com.calvitro.datahub.c4c.domain.AddressItem;
import com.calvitro.datahub.c4c.domain.CustomerItem;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PublicationActionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * A default implementation of {@link TargetItemsProcessor}, designed to be working
 * with published items in form of pageable sets (divided by the predefined page size
 * {@link DefaultPageableProcessor#pageSize}). Works in the following way:
 * <ul>
 * <li>retrieves the {@link TargetItemMetadata}s from the {@link TargetSystemPublication}
 * for {@link CustomerItem} and {@link AddressItem}</li>
 * <li>retrieves {@link TargetItemsHandler}s (one handler per item type, plus one for non complete sets)</li>
 * <li>gets items per {@link DataHubIdBasedPageable} represented by the {@link DataHubPage} instance</li>
 * <li>applies the handler to each page of items, collecting the errors into a list of {@link ErrorData}</li>
 * <li>once all the pages are processed, applies the handler for non complete customer sets</li>
 * </ul>
 */
public class DefaultPageableProcessor implements TargetItemsProcessor
{

	/**
	 * Key of the handler for non complete customer sets in the handlers map.
	 */
	private static final String OTHERS = "_OTHERS";

	/**
	 * Default page size, used only until the required setter overrides it.
	 */
	private int pageSize = 1000;
	private PlatformTransactionManager transactionManager;
	private PublicationActionService publicationActionService;
	private Map<String, TargetItemsHandler> targetItemsHandlers;

	@Override
	public List<ErrorData> process(final TargetSystemPublication pub, final ProcessContext context)
	{
		final List<ErrorData> errors = new ArrayList<ErrorData>();

		// get meta data
		final TargetItemMetadata customerItemMetadata = getTargetItemMetadata(pub, CustomerItem.TYPECODE);
		final TargetItemMetadata addressItemMetadata = getTargetItemMetadata(pub, AddressItem.TYPECODE);

		// get handlers
		final TargetItemsHandler customersHandler = targetItemsHandlers.get(CustomerItem.TYPECODE);
		final TargetItemsHandler addressesHandler = targetItemsHandlers.get(AddressItem.TYPECODE);
		final TargetItemsHandler nonCompleteSetsHandler = targetItemsHandlers.get(OTHERS);

		// Customer pages are all handled before any address page, and both run before the non
		// complete sets handler.
		errors.addAll(processInternal(pub, customerItemMetadata, context, customersHandler));
		errors.addAll(processInternal(pub, addressItemMetadata, context, addressesHandler));

		// process non complete customer sets
		errors.addAll(nonCompleteSetsHandler.handle(Collections.emptyList(), context));
		return errors;
	}

	public TargetItemMetadata getTargetItemMetadata(final TargetSystemPublication targetSystemPublication,
			final String itemType)
	{
		for (final TargetItemMetadata ti : targetSystemPublication.getTargetSystem().getTargetItemMetadata())
		{
			if (ti.getItemType().equals(itemType))
			{
				return ti;
			}
		}
		return null;
	}

	public DefaultDataHubIdBasedPageRequest makePageable(final Long pageNumber)
	{
		// The value passed in is the id of the last processed item, 0 for the first page, not a
		// page index.
		return new DefaultDataHubIdBasedPageRequest(pageSize, pageNumber);
	}

	public Long getLastProcessedId(final Long lastProcessedId, final DataHubPage<? extends TargetItem> dataHubPage)
	{
		// An empty page keeps the previous id, so the next request starts from the same place.
		if (dataHubPage.getNumberOfElements() > 0)
		{
			// The id of the last element in the page content becomes the starting point of the
			// next request.
			return dataHubPage.getContent().get(dataHubPage.getNumberOfElements() - 1).getId();
		}
		return lastProcessedId;
	}

	public DataHubPage<TargetItem> getItemPage(final TargetItemMetadata targetItemMetadata,
			final TargetSystemPublication targetSystemPublication, final DataHubIdBasedPageable pageable)
	{
		return publicationActionService.findByPublication(targetSystemPublication.getPublicationId(),
				targetItemMetadata.getItemType(), pageable);
	}

	public List<ErrorData> processInternal(final TargetSystemPublication targetSystemPublication,
			final TargetItemMetadata targetItemMetadata, final ProcessContext context, final TargetItemsHandler handler)
	{
		final List<ErrorData> errors = Lists.newArrayList();

		// Each page is fetched and handled in its own transaction, so pages already handled are
		// not rolled back by a later failure.
		final TransactionTemplate template = new TransactionTemplate(transactionManager);

		// left: number of found items, right: id of the last processed item
		Pair<Integer, Long> progress = new ImmutablePair<>(0, 0L);
		// do it until there are no more items to be processed
		do
		{
			// Copied into a local so the lambda can capture it.
			final Long lastProcessedId = progress.getRight();
			progress = template.execute(status -> {

				final DataHubPage<? extends TargetItem> dataHubPage = getItemPage(targetItemMetadata, targetSystemPublication,
						makePageable(lastProcessedId));

				final Pair<Integer, Long> pair;
				if (dataHubPage.getNumberOfElements() > 0)
				{
					final List<? extends TargetItem> items = dataHubPage.getContent();
					// Overwritten on every non empty page, so the context keeps the data pool of
					// the last page handled.
					context.setDataHubPool(items.get(0).getDataPool());

					final List<ErrorData> handledErrors = handler.handle(items, context);
					// The lambda adds to the enclosing list, so handler errors from committed
					// pages are kept.
					errors.addAll(handledErrors);

					pair = new ImmutablePair<>(Integer.valueOf(dataHubPage.getNumberOfElements()),
							Long.valueOf(getLastProcessedId(lastProcessedId, dataHubPage)));
				}
				else
				{
					// A right value of 0 ends the loop below.
					pair = new ImmutablePair<>(Integer.valueOf(0), Long.valueOf(0L));

				}

				return pair;
			});

		}
		while (progress.getRight() > 0);

		return errors;
	}


	@Required
	public void setPageSize(final int pageSize)
	{
		this.pageSize = pageSize;
	}

	@Required
	public void setTransactionManager(final PlatformTransactionManager transactionManager)
	{
		this.transactionManager = transactionManager;
	}

	@Required
	public void setPublicationActionService(final PublicationActionService publicationActionService)
	{
		this.publicationActionService = publicationActionService;
	}

	public void setTargetItemsHandlers(final Map<String, TargetItemsHandler> handlers)
	{
		this.targetItemsHandlers = handlers;
	}
}
