package com.calvitro.datahub.cleanup.aop;

import com.calvitro.datahub.api.event.DataHubEvent;
import com.calvitro.datahub.api.event.PoolEvent;
import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.cleanup.service.CleanupService;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Required;

/**
 * Advice class that triggers cleanup for published items data.
 */
public class PublicationCompletedAdvice
{
	private CleanupService publishedItemsCleanupService;
	/**
	 * Triggers the published items cleanup when a publication has completed.
	 *
	 * @param event
	 *           Data Hub event
	 */
	public void updateData(final DataHubEvent event)
	{
		// Only completed publications trigger this cleanup; every other event is ignored.
		if(event instanceof PublicationCompletedEvent)
		{
			// Passing the event lets an id strategy replace the POOL_ID token in its id sql with
			// this event's pool id.
			publishedItemsCleanupService.updateData(Optional.of((PoolEvent) event));
		}
	}

	@Required
	public void setPublishedItemsCleanupService(final CleanupService publishedItemsCleanupService)
	{
		this.publishedItemsCleanupService = publishedItemsCleanupService;
	}
}
