/*
 * Reacts to each PublicationCompletedEvent by asking the decision strategy which target systems
 * still need publishing for the completed action. If any remain, it publishes one
 * InitiatePublicationEvent for the same pool naming those systems, which starts the next batch.
 * getEventClass ties the listener to that event type.
 */
package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.InitiatePublicationEvent;
import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.publication.ContinuePublicationActionDecisionStrategy;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Listener for publication completed event to start the next batch of publication.
 */
public class PublicationActionContinuationEventHandler implements DataHubEventListener<PublicationCompletedEvent>
{
	private static final Logger log = LoggerFactory.getLogger(PublicationActionContinuationEventHandler.class);

	private ContinuePublicationActionDecisionStrategy continuePublicationActionDecisionStrategy;

	private EventPublicationService eventPublicationService;

	@Override
	public void handleEvent(final PublicationCompletedEvent event)
	{
		final List<String> systemsToPublish = continuePublicationActionDecisionStrategy
				.getTargetSystemsToContinue(event.getActionId());
		// An empty list ends the chain for this action: no new event is published.
		if (!systemsToPublish.isEmpty())
		{
			startNextPublication(event.getPoolId(), systemsToPublish);
		}
	}

	private void startNextPublication(final Long poolId, final List<String> systemsToPublish)
	{
		log.info("Performing publication of next batch on pool {} to target system(s) {}.", poolId, systemsToPublish);
		// The new event carries the completed event's pool id and every returned system name, so a
		// single event starts the next batch for all of them.
		eventPublicationService.publishEvent(new InitiatePublicationEvent(poolId, systemsToPublish));
	}

	@Override
	public Class<PublicationCompletedEvent> getEventClass()
	{
		return PublicationCompletedEvent.class;
	}

	@Override
	public boolean executeInTransaction()
	{
		return true;
	}

	@Required
	public void setEventPublicationService(final EventPublicationService eventPublicationService)
	{
		this.eventPublicationService = eventPublicationService;
	}

	@Required
	public void setContinuePublicationActionDecisionStrategy(final ContinuePublicationActionDecisionStrategy continuePublicationActionDecisionStrategy)
	{
		this.continuePublicationActionDecisionStrategy = continuePublicationActionDecisionStrategy;
	}
}
