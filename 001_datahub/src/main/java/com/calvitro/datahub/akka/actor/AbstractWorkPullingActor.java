package com.calvitro.datahub.akka.actor;

import akka.actor.AbstractActor;
import akka.actor.ActorRef;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Abstract base class defining the behavior of an AbstractWorkPullingActor.  A work pulling
 * actor is composed of one or more workers and reacts to a message to perform work. All work is added to an internal
 * work queue. It will send off work from the workQueue to the next available worker actor.
 * Information about a worker actor is removed from the idleWorkers list when the worker is given work to do.
 * The information related to the worker actor is added back to the idleWorkers list once the work is completed.
 * The items in the workQueue and the idleWorkers lists are not thread safe and hence should be accessed or modified only from within an Actor.
 *
 */
public abstract class AbstractWorkPullingActor<T, S> extends AbstractActor {
    // list of work that are yet to be scheduled
    private final List<T> workQueue = new ArrayList<>();
    // list of idle workers who are waiting for work
    private final List<ActorRef> idleWorkers = new ArrayList<>();

    /**
     * Create the desired number of workers and hold a reference to each
     */
    abstract void createWorkers();

    /**
     * Add the messages received from the system that require agent processing to the work queue
     * @param message the work
     */
    abstract void addMessageToWorkQueue(S message);

    /**
     * Determine the amount of work at hand and send that to the worker.
     * @param worker the worker
     * @param workItem the type of work to do
     */
    abstract void doWork(ActorRef worker, T workItem);

    /**
     * Get the work queue
     *
     * @return a list of work
     */
    protected List<T> getWorkQueue() {
        return workQueue;
    }

    /**
     *
     * @return the list of currently idle worker actors
     */
    protected List<ActorRef> getIdleWorkers() {
        return idleWorkers;
    }

    /**
     * An idleWorker indicates it has finished the work given to it.  Pass that
     * information on to schedule more work.
     *
     * @param itemProcessor the actor asking for work
     */
    protected void handleGiveMeWork(final ActorRef itemProcessor) {
        scheduleWork(itemProcessor);
    }

    /**
     * Given a worker actor, we schedule work for it. We add it to the idleWorkers list if there isn't any work in the
     * workQueue.
     * Otherwise, we send off the work to the worker actor after removing it from the idleWorkers list.
     * Finally, we try to check if we can satisfy any other pending work items.
     *
     * @param worker the worker actor reference
     */
    protected void scheduleWork(final ActorRef worker) {
        // An empty queue parks the worker as idle. It gets work only when a later scheduleWork
        // call picks it up.
        if (getWorkQueue().isEmpty()) {
            idleWorkers.add(worker);
        } else {
            // Removes the worker by reference if it was parked. If it wasn't, this does nothing,
            // so a worker reporting completion is handled the same way.
            idleWorkers.remove(worker);
            // Work is handed out in FIFO order.
            final T workQueueItem = getWorkQueue().remove(0);
            doWork(worker, workQueueItem);
        }

        // Keeps dispatching while both work and idle workers remain. Each call uses up one item,
        // so the depth is at most min(queue size, idle count). For example, 3 queued items and 2
        // idle workers lead to two more calls.
        if (!getWorkQueue().isEmpty() && !getIdleWorkers().isEmpty()) {
            scheduleWork(getIdleWorkers().get(0));
        }
    }
}
