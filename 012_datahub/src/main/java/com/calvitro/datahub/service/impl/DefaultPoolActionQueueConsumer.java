/*
 * Takes the next queued action for a pool and runs its handler asynchronously, but only while the
 * data hub is in the Running state. The state check and the dequeue happen while the state
 * service's monitor is held. The process monitor is then told the process started, and the handler
 * is submitted to the injected executor, so the caller does not wait for the action to run.
 */
package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.api.event.PerformProcessEvent;
import com.calvitro.datahub.api.event.ProcessCompletedEvent;
import com.calvitro.datahub.lifecycle.DataHubState;
import com.calvitro.datahub.lifecycle.DataHubStateService;
import com.calvitro.datahub.process.ProcessMonitor;
import com.calvitro.datahub.service.DataHubPoolActionHandler;
import com.calvitro.datahub.service.PoolActionQueueConsumer;
import com.calvitro.datahub.service.queue.PoolActionQueueService;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation for a generic action queue consumer
 *
 * @param <PERFORM> - type of perform event used in the queue service
 *
 * @param <COMPLETE> - type of complete event used in the queue service
 */
public class DefaultPoolActionQueueConsumer<PERFORM extends PerformProcessEvent, COMPLETE extends ProcessCompletedEvent>
		implements
			PoolActionQueueConsumer
{
	private DataHubStateService stateService;
	private PoolActionQueueService<PERFORM, COMPLETE> queueService;
	private ProcessMonitor processMonitor;
	private DataHubPoolActionHandler<PERFORM> handler;
	private Executor executor;

	@Override
	public void consumeNextQueuedAction(final Long poolId)
	{
		// Locking on the shared state service keeps the Running check and the dequeue together for
		// all callers that lock the same object. When the state is anything other than Running,
		// nothing is taken from the queue.
		synchronized (stateService)
		{
			if (stateService.getCurrentState() == DataHubState.Running)
			{
				final Optional<PERFORM> performEvent = queueService.nextActionEvent(poolId);

				performEvent.ifPresent(nextEvent -> {
					// The process is marked started before the handler is submitted, so it is
					// recorded even if the executor has not yet run the handler.
					processMonitor.processStarted(performEvent.get().getProcessId());

					CompletableFuture.runAsync(() -> handler.handleAction(nextEvent), executor);
				});
			}
		}
	}

	@Required
	public void setStateService(final DataHubStateService stateService)
	{
		this.stateService = stateService;
	}

	@Required
	public void setHandler(final DataHubPoolActionHandler<PERFORM> handler)
	{
		this.handler = handler;
	}

	@Required
	public void setProcessMonitor(final ProcessMonitor processMonitor)
	{
		this.processMonitor = processMonitor;
	}

	@Required
	public void setQueueService(final PoolActionQueueService<PERFORM, COMPLETE> queueService)
	{
		this.queueService = queueService;
	}

	@Required
	public void setExecutor(final Executor executor)
	{
		this.executor = executor;
	}
}
