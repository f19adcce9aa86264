package com.calvitro.datahub.lifecycle;

import com.calvitro.datahub.lifecycle.initialization.impl.PoolInitializationHandler;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.publication.AutoPublicationDecisionStrategy;
import com.calvitro.datahub.repository.caching.CanonicalItemCache;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.service.CanonicalItemModificationService;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.publication.DataHubPublicationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * Reinitializes the canonical item cache with the items that need to be Published.<br/>
 * This handler looks for the non-published items in the {@link CanonicalItemModificationService} and puts them in to
 * the cache, provided that target systems are configured for auto-publishing and such items exist. It then calls the
 * {@link DataHubPublicationService} to initiate a Publication Action if there are no pending publications.
 */
public class ReinitializeCanonicalCacheHandler extends PoolInitializationHandler
{

	private CanonicalItemModificationService canonicalItemModificationService;

	private CanonicalItemCache defaultCanonicalItemCache;

	private AutoPublicationDecisionStrategy autoPublicationDecisionStrategy;

	private DataHubPublicationService publicationService;

	private PoolActionService poolActionService;

	/**
	 * Both lists must be non-empty before anything happens. With no auto-publish target system or
	 * no non-published item, the cache is left as it is and no publication is started.
	 */
	@Override
	protected void initializePool(final DataHubPool pool)
	{
		final List<String> targetSystems = autoPublicationDecisionStrategy.getTargetSystemsForAutoPublishing(pool);
		// This is queried even when no target system is configured, and the result is then
		// discarded.
		final List<CanonicalItem> nonPublishedItems = canonicalItemModificationService.findNonPublished(pool);

		if (!targetSystems.isEmpty() && !nonPublishedItems.isEmpty())
		{
			// Items go into the cache first, and only then is the pool's composition cache
			// completed. Keep this order.
			defaultCanonicalItemCache.addItems(nonPublishedItems);
			defaultCanonicalItemCache.completeCompositionCache(pool.getPoolId());
			//only initiate Publication Action if there is no pending publications
			if (noPendingPublicationsExist())
			{
				//initiate a Publication Action
				publicationService.initiatePublicationAction(pool, targetSystems);
			}
		}
	}

	/**
	 * Returns whether there are any PENDING publication actions or not by calling the findPublicationActions with page of
	 * size 1
	 *
	 * @return true if there is no Pending Publications, false otherwise
	 */
	private boolean noPendingPublicationsExist()
	{
		return poolActionService.findPublicationActions(DefaultDataHubPageRequest.firstPage(1), PublicationActionStatusType.PENDING).isEmpty();
	}

	/**
	 * Sort position of this handler among pool initialization handlers. Changing it moves when the
	 * cache is rebuilt relative to them.
	 */
	@Override
	public int getOrder()
	{
		return 950;
	}

	@Required
	public void setCanonicalItemModificationService(final CanonicalItemModificationService canonicalItemModificationService)
	{
		this.canonicalItemModificationService = canonicalItemModificationService;
	}

	@Required
	public void setDefaultCanonicalItemCache(final CanonicalItemCache defaultCanonicalItemCache)
	{
		this.defaultCanonicalItemCache = defaultCanonicalItemCache;
	}

	@Required
	public void setAutoPublicationDecisionStrategy(final AutoPublicationDecisionStrategy autoPublicationDecisionStrategy)
	{
		this.autoPublicationDecisionStrategy = autoPublicationDecisionStrategy;
	}

	@Required
	public void setPublicationService(final DataHubPublicationService publicationService)
	{
		this.publicationService = publicationService;
	}
	
	@Required
	public void setPoolActionService(final PoolActionService poolActionService)
	{
		this.poolActionService = poolActionService;
	}
}
