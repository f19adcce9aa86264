package com.calvitro.datahub.service.queue.impl;

import com.calvitro.datahub.api.event.CompositionCompletedEvent;
import com.calvitro.datahub.api.event.PerformCompositionEvent;
import com.calvitro.datahub.repository.caching.CanonicalItemCache;
import com.calvitro.datahub.service.PoolActionQueueConsumer;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Required;

/**
 * A {@link com.calvitro.datahub.service.ActionQueueService ActionQueueService} that looks at the {@link CanonicalItemCache} to determine if the
 * next composition event can be generated. This event is generated only if there is no cached canonical item data for the pool.
 */
public class CacheAwareCompositionActionQueueService<PERFORM extends PerformCompositionEvent, COMPLETE extends CompositionCompletedEvent>
		extends BlockingPoolActionQueueService<PERFORM, COMPLETE>
{

	private CanonicalItemCache canonicalItemCache;
	private PoolActionQueueConsumer poolActionQueueConsumer;

	@Override
	public synchronized Optional<PERFORM> nextActionEvent(final long poolId)
	{
		if (isBlockedByCache(poolId))
		{
			// Without this callback a blocked pool has nothing to wake it. Once the pool's
			// composition cache empties, queued actions are retried. The queue is not polled here,
			// so the event stays queued.
			canonicalItemCache.registerCompositionCacheEmptyCallback(poolId, this::retryActionEvent);
			return Optional.empty();
		}
		return super.nextActionEvent(poolId);
	}

	private void retryActionEvent(final long poolId)
	{
		// The callback may run after the queue has drained, so consumption is only triggered when
		// an action is waiting.
		if (!isPoolQueueEmpty(poolId))
		{
			poolActionQueueConsumer.consumeNextQueuedAction(poolId);
		}
	}

	@Override
	public boolean isBlocked(final long poolId)
	{
		// Either cached canonical data or the base class's block stops the pool.
		return isBlockedByCache(poolId) || super.isBlocked(poolId);
	}

	/**
	 * Determine if next event composition is "blocked" because cached canonical item data currently exists for this
	 * pool.
	 *
	 * @param poolId the pool to check.
	 * @return TRUE if compositions are blocked at this time because some canonical item data is cached for the specified pool.
	 */
	private boolean isBlockedByCache(final long poolId)
	{
		return !canonicalItemCache.isCompositionCacheEmpty(poolId);
	}

	@Required
	public void setCanonicalItemCache(final CanonicalItemCache canonicalItemCache)
	{
		this.canonicalItemCache = canonicalItemCache;
	}

	@Required
	public void setPoolActionQueueConsumer(final PoolActionQueueConsumer poolActionQueueConsumer)
	{
		this.poolActionQueueConsumer = poolActionQueueConsumer;
	}
}
