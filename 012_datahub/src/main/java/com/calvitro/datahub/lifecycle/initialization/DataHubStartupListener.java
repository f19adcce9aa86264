package com.calvitro.datahub.lifecycle.initialization;

import com.calvitro.datahub.api.event.DataHubInitializationCompletedEvent;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.impl.AbstractQueueConsumingListener;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * Listens for Datahub startup and immediately consumes the next queued action of each pool
 */
public class DataHubStartupListener extends AbstractQueueConsumingListener<DataHubInitializationCompletedEvent>
{
	private DataHubFeedService feedService;

	@Override
	public void handleEvent(final DataHubInitializationCompletedEvent event)
	{
		// Runs once DataHubInitializationCompletedEvent arrives, after the restart handlers have
		// re-queued actions. Each pool gets one consume call; an empty pool list does nothing.
		final List<DataHubPool> pools = feedService.getDataPools();
		pools.forEach(p -> consumeNextQueuedAction(p.getPoolId()));
	}

	/**
	 * Set the service to use for retrieving pool information
	 *
	 * @param service the service to use
	 */
	@Required
	public void setFeedService(final DataHubFeedService service)
	{
		feedService = service;
	}
}
