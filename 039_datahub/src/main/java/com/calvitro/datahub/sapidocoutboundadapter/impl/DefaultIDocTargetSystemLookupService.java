package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystem;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemLookupService;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystemNotFoundException;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Implements {@link IDocTargetSystemLookupService}.
 */
public class DefaultIDocTargetSystemLookupService implements IDocTargetSystemLookupService
{
	/**
	 * {@link Logger} Delegate.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultIDocTargetSystemLookupService.class);

	/**
	 * All {@link IDocTargetSystemLookupService} requests read just one page of at most 10
	 * {@link CanonicalItem}s.
	 */
	private static final DefaultDataHubIdBasedPageRequest PAGE_OF_10 = new DefaultDataHubIdBasedPageRequest(10, 0L);

	/**
	 * This {@link CanonicalItemService} is used to access canonical configuration of the Target System.
	 */
	private CanonicalItemService canonicalItemService;

	/**
	 * This {@link IDocTargetSystemLookupService} is to retrieve the IDoc target system, when it is unavailable from the
	 * canonical configuration pool.
	 */
	private IDocTargetSystemLookupService fallbackLookupService;

	/**
	 * This {@link DataHubFeedService} is used to access canonical configuration of the Target System.
	 */
	private DataHubFeedService feedService;

	/**
	 * Name of the pool holding the SAP configuration.
	 */
	private String poolName = "SAPCONFIGURATION_POOL";

	/**
	 * Without a configured fallback, the lookup ends in the not-found exception rather than
	 * returning null.
	 */
	protected IDocTargetSystem fallBackIDocTargetSystem(final TargetSystem targetSystem) throws IDocTargetSystemNotFoundException
	{
		if (fallbackLookupService == null)
		{
			throw new IDocTargetSystemNotFoundException("Could not read IDoc target system for target system "
					+ targetSystem.getTargetSystemName() + "from canonical configuration, no fallback access provided");
		}
		LOGGER.warn("********* Could not retrieve IDoc Target System from canonical configuration, using fallback");
		return fallbackLookupService.lookupIDocTargetSystem(targetSystem);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public IDocTargetSystem lookupIDocTargetSystem(final String receiverName) throws IDocTargetSystemNotFoundException
	{
		final DataHubPool pool = feedService.findPoolByName(poolName);
		CanonicalItem httpDestinationItem = null;
		final CanonicalItem logicalSystemItem;
		// A null or empty receiver name selects the logical system flagged as default; any other
		// value is used as its key.
		if (StringUtils.isEmpty(receiverName))
		{
			logicalSystemItem = readOneCanonicalItem(pool, "SAPLogicalSystem");
		}
		else
		{
			logicalSystemItem = readCanonicalItem(receiverName, pool, "SAPLogicalSystem");
		}
		// The logical system points to its HTTP destination by this key. A missing or empty key
		// ends in the not-found exception from readCanonicalItem.
		final String httpDestinationPK = (String) logicalSystemItem.getField("httpDestinationPK");
		httpDestinationItem = readCanonicalItem(httpDestinationPK, pool, "SAPHTTPDestination");

		// passwordEncrypted is not set here, so it stays false and the sender uses the stored
		// password as it is.
		final DefaultIDocTargetSystem iDocTargetSystem = new DefaultIDocTargetSystem();
		iDocTargetSystem.setUrl((String) httpDestinationItem.getField("targetURL"));
		iDocTargetSystem.setUserName((String) httpDestinationItem.getField("userid"));
		iDocTargetSystem.setPassword((String) httpDestinationItem.getField("password"));
		iDocTargetSystem.setAuthenticationType((String) httpDestinationItem.getField("authenticationType"));
		// Both URL checks in this class run after all fields are copied, and an empty URL is
		// rejected like a missing item.
		if ((iDocTargetSystem.getUrl() == null) || iDocTargetSystem.getUrl().isEmpty())
		{
			throw new IDocTargetSystemNotFoundException("URL of HTTP destination is empty in " + httpDestinationItem);
		}
		// The receiver name comes from the logical system item, not from the HTTP destination.
		iDocTargetSystem.setReceiverName((String) logicalSystemItem.getField("receiverName"));
		return iDocTargetSystem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IDocTargetSystem lookupIDocTargetSystem(final TargetSystem targetSystem) throws IDocTargetSystemNotFoundException
	{
		// This variant always uses the default logical system and never a receiver name.
		final DataHubPool pool = feedService.findPoolByName(poolName);
		CanonicalItem httpDestinationItem = null;
		final CanonicalItem logicalSystemItem;
		try
		{
			logicalSystemItem = readOneCanonicalItem(pool, "SAPLogicalSystem");
			final String httpDestinationPK = (String) logicalSystemItem.getField("httpDestinationPK");
			httpDestinationItem = readCanonicalItem(httpDestinationPK, pool, "SAPHTTPDestination");
		}
		catch (final IDocTargetSystemNotFoundException notFoundException)
		{
			LOGGER.warn("Using fallBackIDocTargetSystem", notFoundException);
			return fallBackIDocTargetSystem(targetSystem);
		}

		final DefaultIDocTargetSystem iDocTargetSystem = new DefaultIDocTargetSystem();
		iDocTargetSystem.setUrl((String) httpDestinationItem.getField("targetURL"));
		iDocTargetSystem.setUserName((String) httpDestinationItem.getField("userid"));
		iDocTargetSystem.setPassword((String) httpDestinationItem.getField("password"));
		iDocTargetSystem.setAuthenticationType((String) httpDestinationItem.getField("authenticationType"));
		// This check is outside the try, so an empty URL throws and does not fall back.
		if ((iDocTargetSystem.getUrl() == null) || iDocTargetSystem.getUrl().isEmpty())
		{
			throw new IDocTargetSystemNotFoundException("URL of HTTP destination is empty in " + httpDestinationItem);
		}
		iDocTargetSystem.setReceiverName((String) logicalSystemItem.getField("receiverName"));
		return iDocTargetSystem;
	}

	/**
	 * Reads the canonical item of the given type identified by its key from the given pool.
	 * 
	 * @param pk
	 *           the primary key of the item
	 * @param pool
	 *           the pool to read from
	 * @param canonicalItemType
	 *           the type of the item to read
	 * @return the single canonical item
	 * @throws IDocTargetSystemNotFoundException
	 *            if the key is empty or no item is found
	 */
	protected CanonicalItem readCanonicalItem(final String pk, final DataHubPool pool, final String canonicalItemType)
			throws IDocTargetSystemNotFoundException
	{
		// An empty key fails before any query is made, with the same message as an item that was
		// not found.
		if ((pk == null) || pk.isEmpty())
		{
			throw new IDocTargetSystemNotFoundException("No " + canonicalItemType + " found with key '" + pk + "' in pool=" + pool);
		}
		// Only the latest valid item for the key is taken; older versions are ignored.
		final CanonicalItem item = canonicalItemService.findLatestValidItem(canonicalItemType, pk, pool);
		if (item == null)
		{
			throw new IDocTargetSystemNotFoundException("No " + canonicalItemType + " found with key '" + pk + "' in pool=" + pool);
		}
		return item;
	}

	/**
	 * Reads the default canonical item of the given type from the given pool
	 *
	 * @param pool
	 *           the pool to read from
	 * @param canonicalItemType
	 *           the type of the item to read
	 * @return the first item of the first page marked as default logical system
	 * @throws IDocTargetSystemNotFoundException
	 *            if default item not found
	 */
	protected CanonicalItem readOneCanonicalItem(final DataHubPool pool, final String canonicalItemType)
			throws IDocTargetSystemNotFoundException
	{
		// Only the first page of 10 successfully composed items is searched, so a default logical
		// system outside it is not found.
		final List<CanonicalItem> items = canonicalItemService
				.findCanonicalItems(pool, canonicalItemType, PAGE_OF_10, CompositionStatusType.SUCCESS).getContent();
		final List<CanonicalItem> result = items.stream()
				.filter(item -> "true".equalsIgnoreCase((String) item.getField("defaultLogicalSystem"))).limit(1L)
				.collect(Collectors.toList());
		if (!result.isEmpty())
		{
			return result.get(0);
		}
		throw new IDocTargetSystemNotFoundException("No " + canonicalItemType + " found in pool=" + pool);
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	public void setFallbackLookupService(final IDocTargetSystemLookupService fallbackLookupService)
	{
		this.fallbackLookupService = fallbackLookupService;
	}

	@Required
	public void setFeedService(final DataHubFeedService feedService)
	{
		this.feedService = feedService;
	}

	/**
	 * Sets the name of the pool the configuration is read from.
	 *
	 * @param pool
	 *           the pool name, neither null nor empty
	 */
	public void setPoolName(final String pool)
	{
		LOGGER.info("pool={}", pool);
		// These asserts work only when assertions are enabled. Without them a null name fails at
		// intern() with a NullPointerException, and an empty name is accepted.
		assert pool != null : pool;
		assert !pool.isEmpty() : pool;
		poolName = pool.intern();
	}
}
