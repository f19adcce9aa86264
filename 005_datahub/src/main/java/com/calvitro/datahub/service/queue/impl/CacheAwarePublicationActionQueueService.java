package com.calvitro.datahub.service.queue.impl;

import com.calvitro.datahub.api.event.PerformPublicationEvent;
import com.calvitro.datahub.api.event.PerformPublicationRetryEvent;
import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.repository.caching.CanonicalItemCache;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Required;

/**
 * A {@link com.calvitro.datahub.service.ActionQueueService ActionQueueService} that blocks the pool and starts the publication
 * cache in the {@link CanonicalItemCache} whenever a new, non-retry publication event is taken from the queue.
 */
public class CacheAwarePublicationActionQueueService
		extends BlockingPoolActionQueueService<PerformPublicationEvent, PublicationCompletedEvent>
{

	private CanonicalItemCache canonicalItemCache;

	@Override
	public Optional<PerformPublicationEvent> nextActionEvent(final long poolId)
	{
		synchronized (this)
		{
			// Checking the block and polling under one lock keeps two callers from both taking an
			// event for the same pool.
			final Optional<PerformPublicationEvent> nextEvent = isBlocked(poolId) ? Optional.empty() :
					Optional.ofNullable(findQueue(poolId).poll());

			nextEvent.ifPresent(event ->
			{
				block(poolId);
				// Retry events block the pool but do not restart the publication cache. Only new
				// publications start it.
				if (!(nextEvent.get() instanceof PerformPublicationRetryEvent))
				{
					canonicalItemCache.startPublicationCache(poolId);
				}
			});
			return nextEvent;
		}
	}

	@Required
	public void setCanonicalItemCache(final CanonicalItemCache canonicalItemCache)
	{
		this.canonicalItemCache = canonicalItemCache;
	}
}
