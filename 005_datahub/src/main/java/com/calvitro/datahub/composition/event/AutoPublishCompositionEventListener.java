/*
 * Reacts to a pool's finished composition by asking the auto-publication strategy which target
 * systems the pool should be published to. A non-empty list becomes an InitiatePublicationEvent
 * carrying the pool id and those names, sent through the event publication service. An empty list
 * instead makes the publication service clear the pool's auto-publish data. All three
 * collaborators are injected through the @Required setters and must be set before handleEvent
 * runs.
 */
package com.calvitro.datahub.composition.event;

import com.calvitro.datahub.api.event.CompositionCompletedEvent;
import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.InitiatePublicationEvent;
import com.calvitro.datahub.publication.AutoPublicationDecisionStrategy;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.impl.AbstractPoolEventListener;
import com.calvitro.datahub.service.publication.DataHubPublicationService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Handler for {@link CompositionCompletedEvent}. Initiates a publication for the pool if target systems are configured
 * for auto-publishing, otherwise clears the auto-publish data of the pool.
 */
public class AutoPublishCompositionEventListener extends AbstractPoolEventListener
		implements DataHubEventListener<CompositionCompletedEvent>
{
	private static final Logger log = LoggerFactory.getLogger(AutoPublishCompositionEventListener.class);

	private EventPublicationService eventPublicationService;

	private AutoPublicationDecisionStrategy autoPublicationDecisionStrategy;

	private DataHubPublicationService dataHubPublicationService;

	@Override
	public void handleEvent(final CompositionCompletedEvent event)
	{
		log.debug("Attempting to auto publish for {}.", event);
		// The pool is resolved from the event's pool id through the inherited lookup, and the
		// strategy then receives the pool object rather than the id.
		final DataHubPool pool = getPoolById(event.getPoolId());
		final List<String> targetSystemNames = autoPublicationDecisionStrategy.getTargetSystemsForAutoPublishing(pool);
		// Exactly one branch runs per event: either a publication is requested or the auto-publish
		// data is cleared, never both.
		if (isTargetSystemConfiguredForPool(targetSystemNames))
		{
			handlePublishToTargetSystems(pool, targetSystemNames);
		}
		else
		{
			handleNoTargetSystemsConfiguredForPool(pool);
		}

	}

	private boolean isTargetSystemConfiguredForPool(final List<String> targetSystemNames)
	{
		// A null list from the strategy would throw here, so the strategy must return an empty
		// list when no target systems are configured.
		return !targetSystemNames.isEmpty();
	}

	private void handleNoTargetSystemsConfiguredForPool(final DataHubPool pool)
	{
		dataHubPublicationService.clearAutoPublishData(pool);
	}

	private void handlePublishToTargetSystems(DataHubPool pool, List<String> targetSystemNames)
	{
		// Publication is not started directly; it is requested by publishing a new event, so
		// whichever listener handles InitiatePublicationEvent does the work with this pool id and
		// name list.
		eventPublicationService.publishEvent(new InitiatePublicationEvent(pool.getPoolId(), targetSystemNames));
	}

	@Override
	public Class<CompositionCompletedEvent> getEventClass()
	{
		// Binds this listener to CompositionCompletedEvent, matching the generic type in its
		// implements clause.
		return CompositionCompletedEvent.class;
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
	public void setAutoPublicationDecisionStrategy(final AutoPublicationDecisionStrategy autoPublicationDecisionStrategy)
	{
		this.autoPublicationDecisionStrategy = autoPublicationDecisionStrategy;
	}

	@Required
	public void setDataHubPublicationService(final DataHubPublicationService dataHubPublicationService)
	{
		this.dataHubPublicationService = dataHubPublicationService;
	}
}
