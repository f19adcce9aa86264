package com.calvitro.datahub.service.queue.impl;

import com.calvitro.datahub.api.event.PerformProcessEvent;
import com.calvitro.datahub.api.event.ProcessCompletedEvent;
import com.calvitro.datahub.service.queue.PoolActionQueueService;

import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Simple implementation of PoolActionQueueService that strictly keeps the flow of #perfrom -> #complete
 * events per pool.  No more than one outstanding PERFORM event will be applied to a pool at a time,
 * even if there are other items queued up.  Upon completion of one event, another can be placed in the
 * pool (with the exception of being subject to any "rate limiting" or other controls applied by outside logic).
 *
 * @param <PERFORM>  type of {@link PerformProcessEvent} whose processing is managed by the implementing class
 * @param <COMPLETE> type of {@link ProcessCompletedEvent} that is expected to "free up" a pool
 */
public class BlockingPoolActionQueueService<PERFORM extends PerformProcessEvent, COMPLETE extends ProcessCompletedEvent>
        implements PoolActionQueueService<PERFORM, COMPLETE> {

    private final Map<Long, Queue<PERFORM>> eventQueues = new ConcurrentHashMap<>();

    private final Set<Long> blockedPools = ConcurrentHashMap.newKeySet();

    @Override
    public void completeActionEvent(final COMPLETE completeEvent) {
        // Completion only unblocks the pool. A completion for a pool that is not blocked is a
        // no-op.
        unblock(completeEvent.getPoolId());
    }

    @Override
    public void addActionEvent(final PERFORM enactEvent) {
        assert enactEvent != null;
        final Queue<PERFORM> eventQueue = findQueue(enactEvent.getPoolId());
        eventQueue.add(enactEvent);
    }

    @Override
    public synchronized Optional<PERFORM> nextActionEvent(final long poolId) {
        // The blocked check and the block in 314 happen under one lock, so two callers cannot both
        // take an event for the same pool.
        final Optional<PERFORM> nextEvent = isBlocked(poolId)
                ? Optional.empty()
                : Optional.ofNullable(findQueue(poolId).poll());

        nextEvent.ifPresent(event -> block(poolId));

        return nextEvent;
    }

    @Override
    public boolean isPoolQueueEmpty(final long poolId) {
        // return true only if there are no more PerformProcessEvents in the queue
        return findQueue(poolId).peek() == null;
    }

    /**
     * Clear all internal queues.
     */
    public synchronized void clearQueues() {
        // Also unblocks every pool. Queue objects stay in the map and are reused.
        eventQueues.values().forEach(q -> q.clear());
        blockedPools.clear();
    }

    protected Queue<PERFORM> findQueue(final long poolId) {
        // putIfAbsent makes concurrent callers for a new pool share one queue. A spare queue is
        // allocated on every call, even when one already exists.
        eventQueues.putIfAbsent(poolId, new ConcurrentLinkedQueue<>());
        return eventQueues.get(poolId);
    }

    protected boolean isBlocked(final long poolId) {
        return blockedPools.contains(poolId);
    }

    protected void block(final long poolId) {
        blockedPools.add(poolId);
    }

    protected void unblock(final Long poolId) {
        blockedPools.remove(poolId);
    }
}
