/*
 * Decides, after each finished composition, whether to start another one for the same pool.
 * handleEvent loads the pool through the feed service and asks the auto-composition strategy
 * whether the pool qualifies. If it does, and the finished run did not report the failure status
 * code, the handler publishes an InitiateCompositionEvent for that pool. The three collaborators
 * arrive through setters marked required and must be set before any event is handled.
 */
package com.calvitro.datahub.composition.event;

import com.calvitro.datahub.api.event.CompositionCompletedEvent;
import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.InitiateCompositionEvent;
import com.calvitro.datahub.composition.AutoCompositionDecisionStrategy;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.EventPublicationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Consumes the completed composition events and determines if the composition action should be re-run with the latest
 * raw items ingested
 */
public class CompositionActionContinuationEventHandler implements DataHubEventListener<CompositionCompletedEvent>
{
	private static final Logger log = LoggerFactory.getLogger(CompositionActionContinuationEventHandler.class);
	private DataHubFeedService feedService;
	private EventPublicationService eventPublicationService;
	private AutoCompositionDecisionStrategy autoCompositionDecisionStrategy;

	@Override
	public void handleEvent(final CompositionCompletedEvent event)
	{
		final DataHubPool pool = feedService.findPoolById(event.getPoolId());
		// Both conditions must hold, and the strategy check runs first, so the event status is
		// only inspected for pools that qualify. A run reported as failed ends the chain here and
		// does not trigger another composition.
		if (autoCompositionDecisionStrategy.isCompositionAutomaticFor(pool) && !previousCompositionFailed(event))
		{
			startNextComposition(pool);
		}
	}

	private boolean previousCompositionFailed(final CompositionCompletedEvent event)
	{
		// Only an exact match of the event status with the FAILURE code counts as failed; any
		// other status, including null, lets the next composition start.
		return CompositionActionStatusType.FAILURE.getCode().equals(event.getStatus());
	}

	private void startNextComposition(final DataHubPool pool)
	{
		log.info("Pool '{}' has pending Raw Items, firing InitiateCompositionEvent to process remaining Raw Items",
				pool.getPoolName());
		// The published event carries only the pool id, nothing about which raw items remain.
		eventPublicationService.publishEvent(new InitiateCompositionEvent(pool.getPoolId()));
	}

	@Override
	public Class<CompositionCompletedEvent> getEventClass()
	{
		return CompositionCompletedEvent.class;
	}

	@Override
	public boolean executeInTransaction()
	{
		// Returns true, telling the listener contract that handleEvent is to run within a
		// transaction.
		return true;
	}

	@Required
	public void setFeedService(final DataHubFeedService feedService)
	{
		this.feedService = feedService;
	}

	@Required
	public void setEventPublicationService(final EventPublicationService eventPublicationService)
	{
		this.eventPublicationService = eventPublicationService;
	}

	@Required
	public void setAutoCompositionDecisionStrategy(final AutoCompositionDecisionStrategy autoCompositionDecisionStrategy)
	{
		this.autoCompositionDecisionStrategy = autoCompositionDecisionStrategy;
	}
}
