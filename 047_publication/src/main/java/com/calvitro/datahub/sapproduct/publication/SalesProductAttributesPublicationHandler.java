/*
 * Fans a product item out for the SalesProductAttributes and SalesVariantAttributes targets. It
 * creates one copy per sales area in which the product is actually sold. On each group call it
 * reads up to the first 1000 successfully composed mappings from the configuration pool. For each
 * mapping it checks the item's own pool for a CanonicalSalesProduct with the same productID,
 * salesOrganization and distributionChannel. Both services must be injected before group runs.
 */
package com.calvitro.datahub.sapproduct.publication;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.grouping.impl.ConfigurablePublicationGroupingHandler;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * The handler decomposes an item into SalesProductAttributes / SalesVariantAttributes items based on the
 * CanonicalProductSalesAreaToCatalogMapping records: for each mapping whose salesOrganization/distributionChannel
 * has a CanonicalSalesProduct for the item's productID, one copy of the item carrying that salesOrganization and
 * distributionChannel is created.
 *
 * <p>
 * The mappings are read from the SAPCONFIGURATION_POOL.
 *
 */
public class SalesProductAttributesPublicationHandler extends ConfigurablePublicationGroupingHandler
{
	private static final Logger LOGGER = LoggerFactory.getLogger(SalesProductAttributesPublicationHandler.class);
	/**
	 * Page of at most 1000 items, starting at id 0; only this first page is read on each call.
	 */
	private static final DefaultDataHubIdBasedPageRequest FIRST_1000 = new DefaultDataHubIdBasedPageRequest(1000, 0L);
	/**
	 * Restricts the mapping query to items whose composition status is SUCCESS.
	 */
	private static final CompositionStatusType[] SUCCESS = new com.calvitro.datahub.domain.CompositionStatusType[]
	{ CompositionStatusType.SUCCESS };


	private CanonicalItemService canonicalItemService;
	private DataHubFeedService feedService;

	public SalesProductAttributesPublicationHandler()
	{
		setOrder(100);
	}

	@Override
	public <T extends CanonicalItem> List<T> group(final T item, final TargetItemCreationContext context)
	{
		final DataHubPool pool = item.getDataPool();
		// The configuration pool is looked up by name on every call.
		final DataHubPool config = feedService.findPoolByName("SAPCONFIGURATION_POOL");
		final DataHubPage<CanonicalItem> page = canonicalItemService.findCanonicalItems(config,
				"CanonicalProductSalesAreaToCatalogMapping", FIRST_1000, SUCCESS);
		final List<CanonicalItem> mappings = page.getContent();
		if (mappings.isEmpty())
		{
			return Collections.emptyList();
		}
		// Warns at 900 mappings, before the 1000-item page limit is reached.
		if (mappings.size() >= 900)
		{
			LOGGER.warn(
					"Too many '{}' CanonicalProductSalesAreaToCatalogMapping returned in SalesProductAttributesPublicationHandler",
					mappings.size());
		}

		final String productID = (String) item.getField("productID");
		final List<T> list = new ArrayList<>(mappings.size());
		for (final CanonicalItem mapping : mappings)
		{
			final String salesOrganization = (String) mapping.getField("salesOrganization");
			final String distributionChannel = (String) mapping.getField("distributionChannel");
			final Map<String, String> keys = new HashMap<>(3);
			keys.put("productID", productID);
			keys.put("salesOrganization", salesOrganization);
			keys.put("distributionChannel", distributionChannel);
			final CanonicalItem product = canonicalItemService.findLatestValidItem("CanonicalSalesProduct", keys, pool);
			// Mappings without a matching sales product are skipped. Example: with three mappings
			// and sales products in only two areas, two copies are returned.
			if (product != null)
			{
				final T clone = (T) CanonicalItem.copyOf(item);
				clone.setField("salesOrganization", salesOrganization);
				clone.setField("distributionChannel", distributionChannel);
				list.add(clone);
			}
		}

		return list;
	}

	@Override
	public <T extends CanonicalItem> boolean isApplicable(final T item, final TargetItemCreationContext context)
	{
		final String targetItemType = context.getTargetItemTypeCode();
		// Only these two target types reach group.
		return "SalesProductAttributes".equals(targetItemType) || "SalesVariantAttributes".equals(targetItemType);
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	@Required
	public void setFeedService(final DataHubFeedService feedService)
	{
		this.feedService = feedService;
	}

}
