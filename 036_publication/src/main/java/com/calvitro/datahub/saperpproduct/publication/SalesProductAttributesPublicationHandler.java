/*
 * Splits one canonical item into one copy per sales area for SalesProductAttributes and
 * SalesVariantAttributes targets. group reads sales-area-to-catalog mappings with SUCCESS status
 * from the configuration pool. For each mapping it looks up the latest valid CanonicalProductSales
 * item in the item's own pool, keyed by creation system, product ID and sales key. Only mappings
 * with a matching product produce a copy, and each copy carries that mapping's sales organization
 * and distribution channel. Both services must be injected before group runs.
 */
package com.calvitro.datahub.saperpproduct.publication;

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
 * Publication handler for SalesProductAttributes.
 */
public class SalesProductAttributesPublicationHandler extends ConfigurablePublicationGroupingHandler
{
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SalesProductAttributesPublicationHandler.class);

	/**
	 * A single page of up to 1000 items starting at id 0, so any mappings past the first 1000 are
	 * never read.
	 */
	private static final DefaultDataHubIdBasedPageRequest FIRST_1000 = new DefaultDataHubIdBasedPageRequest(1000, 0L);
	// Only read mappings with status 'SUCCESS'
	private static final CompositionStatusType[] SUCCESS =
	{ CompositionStatusType.SUCCESS };

	private CanonicalItemService canonicalItemService;
	private DataHubFeedService feedService;

	public SalesProductAttributesPublicationHandler()
	{
		super();
		// Sets this handler's position among the grouping handlers to 100.
		setOrder(100);
	}

	@Override
	public <T extends CanonicalItem> List<T> group(final T canonicalItem,
			final TargetItemCreationContext creationContext)
	{
		final DataHubPool pool = canonicalItem.getDataPool();
		final DataHubPool config = feedService.findPoolByName("SAPCONFIGURATION_POOL");

		final DataHubPage<CanonicalItem> page = canonicalItemService
				.findCanonicalItems(config, "CanonicalProductSalesAreaToCatalogMapping", FIRST_1000,
						SUCCESS);

		final List<CanonicalItem> mappings = page.getContent();
		if (mappings.isEmpty())
		{
			// With no mappings there is no sales area to split by, so the item produces no copies
			// at all.
			return Collections.emptyList();
		}
		// The warning fires when the page nears its 1000-item cap, where further mappings would be
		// dropped without notice.
		if (mappings.size() >= 900)
		{
			LOGGER.warn("Too many '{}' CanonicalProductSalesAreaToCatalogMapping returned in SalesProductAttributesPublicationHandler",
					Integer.valueOf(mappings.size()));
		}
		final String creationSystem = (String) canonicalItem.getField("creationSystem");
		final String productID = (String) canonicalItem.getField("productID");

		// one copy of the item per sales area that has a matching product sales item
		final List<T> list = new ArrayList<T>(mappings.size());
		for (final CanonicalItem mapping : mappings)
		{
			final String salesOrganization = (String) mapping.getField("salesOrganization");
			final String distributionChannel = (String) mapping.getField("distributionChannel");

			final Map<String, String> keys = new HashMap<String, String>(3);
			keys.put("creationSystem", creationSystem);
			keys.put("productID", productID);
			// Organization "1000" with channel "10" gives key "1000_10"; a null field is
			// concatenated as the text "null".
			keys.put("salesKey", salesOrganization + "_" + distributionChannel);
			final CanonicalItem product = canonicalItemService.findLatestValidItem("CanonicalProductSales", keys, pool);
			if (product != null)
			{
				// The copy is cast to T unchecked and then given this mapping's sales area, so the
				// copies differ only in those two fields.
				final T clone = (T) CanonicalItem.copyOf(canonicalItem);
				clone.setField("salesOrganization", salesOrganization);
				clone.setField("distributionChannel", distributionChannel);
				list.add(clone);
			}
		}
		return list;
	}

	@Override
	public <T extends CanonicalItem> boolean isApplicable(final T canonicalItem,
			final TargetItemCreationContext creationContext)
	{
		final String targetItemType = creationContext.getTargetItemTypeCode();
		// Any other target type code, including null, returns false.
		return "SalesProductAttributes".equals(targetItemType) || "SalesVariantAttributes".equals(targetItemType);
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService service)
	{
		this.canonicalItemService = service;
	}

	@Required
	public void setFeedService(final DataHubFeedService feedService)
	{
		this.feedService = feedService;
	}
}
