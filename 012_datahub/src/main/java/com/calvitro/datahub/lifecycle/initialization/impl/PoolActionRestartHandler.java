package com.calvitro.datahub.lifecycle.initialization.impl;

import com.calvitro.datahub.api.event.PerformProcessEvent;
import com.calvitro.datahub.lifecycle.initialization.InitializationHandler;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.runtime.domain.DataHubPoolAction;
import com.calvitro.datahub.service.queue.PoolActionQueueService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for restart handlers that find pending actions and add them to processing queues.
 * @param <A> action type
 * @param <E> event type
 */
public abstract class PoolActionRestartHandler<A extends DataHubPoolAction, E extends PerformProcessEvent>
		implements InitializationHandler
{

	private static final Logger log = LoggerFactory.getLogger(PoolActionRestartHandler.class);
	/**
	 * Fixed at 1000 per page, whereas the in-progress handlers take their page size from
	 * configuration.
	 */
	private static final int PAGE_SIZE = 1000;
	private PoolActionQueueService<E,?> actionQueue;



	@Override
	public void execute()
	{
		// Subclasses don't override getOrder(), so they run at the default 1000. The loop ends at
		// the first empty page.
		DataHubPage<A> page = getPendingActions(firstPage());
		while (!page.isEmpty())
		{
			page.forEach(this::queueAction);
			page = getPendingActions(nextPageFor(page));
		}

	}

	private DataHubPageable firstPage(){
		return DefaultDataHubPageRequest.firstPage(PAGE_SIZE);
	}

	private DataHubPageable nextPageFor(final DataHubPage<A> page){
		return DefaultDataHubPageRequest.nextPageFor(page);
	}


	/**
	 * Finds a page of pending actions.
	 *
	 * @param pageSpec specifies page size and which page to return
	 * @return the page of actions
	 */
	protected abstract DataHubPage<A> getPendingActions(final DataHubPageable pageSpec);

	/**
	 * Transforms an action to an event that can be added into a queue.
	 * @param action the action to be converted
	 * @return the event version of the action
	 */
	protected abstract E toQueueEvent(final A action);

	/**
	 * Push an action to its queue.
	 * @param action the action needing to be within a queue
	 */
	private void queueAction(final A action){
		log.info("Adding {} to the processing queue", action);
		// actionQueue must be set through the subclass setter before execute(). With no pending
		// actions, the queue is never touched.
		actionQueue.addActionEvent(toQueueEvent(action));
	}

	/**
	 * Sets the queue in which to place actions to be processed.
	 *
	 * @param actionQueue the queue in which to place actions
	 */
	protected void setActionQueue(final PoolActionQueueService<E,?> actionQueue)
	{
		this.actionQueue = actionQueue;
	}
}
