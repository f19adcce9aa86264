/*
 * Resolves the IDoc target system for a receiver name from configuration items kept in a named
 * Data Hub pool. It finds the pool, picks an SAPLogicalSystem item, either by the receiver as key
 * or, when the receiver is empty, the one flagged as default. It then follows that item's
 * httpDestinationPK field to an SAPHTTPDestination item and wraps it in a DefaultIDocTargetSystem.
 * Both services must be injected before a lookup. A missing key or item at either step ends in
 * IDocTargetSystemNotFoundException.
 */
package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystem;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemLookupService;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemNotFoundException;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

public class DefaultIDocTargetSystemLookupService implements IDocTargetSystemLookupService
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultIDocTargetSystemLookupService.class);

	/**
	 * The default logical system is searched for only in the results of this one page request; no
	 * further pages are read.
	 */
	private static final DefaultDataHubIdBasedPageRequest PAGE_OF_10 = new DefaultDataHubIdBasedPageRequest(10, 0L);

	private CanonicalItemService canonicalItemService;
	private DataHubFeedService feedService;
	/**
	 * Pool used when no name is set; setPoolName replaces it.
	 */
	private String poolName = "SAPCONFIGURATION_POOL";

	@Override
	public IDocTargetSystem lookupIDocTargetSystem(final String receiverName) throws IDocTargetSystemNotFoundException
	{
		final DataHubPool pool = feedService.findPoolByName(poolName);
		final CanonicalItem logicalSystemItem;
		// A null or empty receiver name selects the logical system flagged as default instead of a
		// keyed lookup.
		if (StringUtils.isEmpty(receiverName))
		{
			logicalSystemItem = readDefaultLogicalSystem(pool);
		}
		else
		{
			logicalSystemItem = readCanonicalItem(receiverName, pool, "SAPLogicalSystem");
		}

		// The cast fails with ClassCastException if the field holds a non-String. A null or empty
		// value reaches readCanonicalItem and is reported as not found.
		final String httpDestinationPK = (String) logicalSystemItem.getField("httpDestinationPK");

		final CanonicalItem httpDestinationItem = readCanonicalItem(httpDestinationPK, pool, "SAPHTTPDestination");


		return new DefaultIDocTargetSystem(httpDestinationItem);
	}

	/**
	 * Returns the latest valid item of the given type with the given key. A null or empty key is
	 * rejected before any query, with the same message as a miss, so callers see one exception
	 * type for both cases.
	 */
	protected CanonicalItem readCanonicalItem(final String pk, final DataHubPool pool, final String canonicalItemType)
			throws IDocTargetSystemNotFoundException
	{
		if (pk == null || pk.isEmpty())
		{
			throw new IDocTargetSystemNotFoundException(
					"No " + canonicalItemType + " found with key '" + pk + "' in pool=" + pool);
		}
		final CanonicalItem item = canonicalItemService.findLatestValidItem(canonicalItemType, pk, pool);
		if (item == null)
		{
			throw new IDocTargetSystemNotFoundException(
					"No " + canonicalItemType + " found with key '" + pk + "' in pool=" + pool);
		}
		return item;
	}

	protected CanonicalItem readDefaultLogicalSystem(final DataHubPool pool) throws IDocTargetSystemNotFoundException
	{
		// The flag is compared case-insensitively, so "TRUE" matches, while an item without the
		// field does not. If several items are flagged, the first in page order wins.
		return canonicalItemService
				.findCanonicalItems(pool, "SAPLogicalSystem", PAGE_OF_10, CompositionStatusType.SUCCESS).getContent().stream()
				.filter((item) -> "true".equalsIgnoreCase((String) item.getField("defaultLogicalSystem"))).findFirst().orElseThrow(
						() -> new IDocTargetSystemNotFoundException(
								"No SAPLogicalSystem with defaultLogicalSystem=true found in pool=" + pool));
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

	public void setPoolName(final String pool)
	{
		LOGGER.info("pool={}", pool);
		// These checks run only with assertions enabled. Otherwise a null name fails with
		// NullPointerException at intern(), and an empty name is stored.
		assert pool != null : pool;
		assert !pool.isEmpty() : pool;
		this.poolName = pool.intern();
	}
}
