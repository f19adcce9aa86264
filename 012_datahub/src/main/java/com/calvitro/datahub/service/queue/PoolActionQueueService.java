package com.calvitro.datahub.service.queue;

import com.calvitro.datahub.api.event.PerformProcessEvent;
import com.calvitro.datahub.api.event.ProcessCompletedEvent;

import java.util.Optional;

/**
 * Defines a strategy/algorithm for maintaining queues of items belonging to different pools. Depending on the strategy,
 * it may or may not be possible to have two different outstanding events being processed per-pool.
 *
 * @param <PERFORM> the type of PerformEvent whose processing is managed by the implementing class
 * @param <COMPLETE> the type of ProcessCompletedEvent that is expected to "free up" a pool
 */
public interface PoolActionQueueService<PERFORM extends PerformProcessEvent, COMPLETE extends ProcessCompletedEvent> {
    /**
     * Framework has completed the processing of the given PERFORM event.  For some pool queue management strategies,
     * this may cause a pool queue to be unblocked so that the next PERFORM event can be applied.  Other management
     * strategies may do nothing.
     *
     * @param completeEvent the ProcessCompletedEvent received when a framework application has finished processing
     * 	                    the ProcessPerformEvent associated with it
     */
    void completeActionEvent(final COMPLETE completeEvent);

    /**
     * Add the given PERFORM event to the appropriate queue for the pool identified by the value in the event
     * itself.
     *
     * @param performEvent the PERFORM event to add to a queue
     */
    void addActionEvent(final PERFORM performEvent);

    /**
     * Get the next PERFORM event to be processed for the given pool.  If no PERFORM items are in the given pool's
     * queue, or if the algorithm does not allow for any more PERFORM items to be fetched until previous items have
     * completed, then return Optional.empty();
     *
     * @param poolId the identifier of the pool whose queue is to be checked for a PERFORM event
     * @return the PERFORM event to be applied to the given pool
     */
    Optional<PERFORM> nextActionEvent(final long poolId);

    /**
     * Check to see if a pool's queue is empty.
     *
     * @param poolId the pool to be checked
     * @return true if there are no more PERFORM events to be applied to the given pool,
     *         false otherwise
     */
    boolean isPoolQueueEmpty(final long poolId);
}
