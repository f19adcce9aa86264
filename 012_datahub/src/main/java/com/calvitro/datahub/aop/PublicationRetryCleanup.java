/*
 * Reacts to Data Hub events by asking the publication retry service to remove duplicate retry
 * entries for the finished publication action, and ignores every other event type. The retry
 * service must be injected through the setter before any event arrives.
 */
package com.calvitro.datahub.aop;

import com.calvitro.datahub.api.event.DataHubEvent;
import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.service.publication.PublicationRetryService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * An event listener responsible for removing duplicate entries in the publication retry table
 * after a publication action has been completed.
 */
public class PublicationRetryCleanup {
	Logger logger = LoggerFactory.getLogger(PublicationRetryCleanup.class);
	
	private PublicationRetryService publicationRetryService;

	public void removeDuplicateItems(DataHubEvent event) {
		// Every event type reaches this method, so this check keeps only publication completions,
		// and the cast below depends on it.
		if (event instanceof PublicationCompletedEvent) {
			final long actionId = ((PublicationCompletedEvent)event).getActionId();
			logger.trace("Starting removal of duplicate publication retries for publication action {}", actionId);
			publicationRetryService.removeDuplicateItems(actionId);
			logger.trace("Finished with removal of duplicate publication retries for publication action {}", actionId);
		}
	}

	@Required
    public void setPublicationRetryService(PublicationRetryService publicationRetryService){
        this.publicationRetryService = publicationRetryService;
    }
}
