/*
 * Decides, after a publication action completes, whether to request a retry publication for the
 * pool. The strategy is asked for the pool's auto-publish target systems first, and the completed
 * action is loaded and checked only when that list is non-empty. A retry event with the pool id
 * and target names is published when three conditions hold: the action's type code is
 * PublicationAction, no PENDING or IN_PROGRESS composition exists for the pool, and the canonical
 * item cache reports an empty publication cache for it. In every other case the event is ignored.
 */
package com.calvitro.datahub.publication.event;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.InitiatePublicationRetryEvent;
import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.filter.CompositionActionFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.publication.AutoPublicationDecisionStrategy;
import com.calvitro.datahub.repository.PublicationActionRepository;
import com.calvitro.datahub.repository.caching.CanonicalItemCache;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationActionEntity;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.composition.DataHubCompositionService;
import com.calvitro.datahub.service.impl.AbstractPoolEventListener;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Handler for {@link PublicationCompletedEvent}. Initiates Retry Publication if
 * <p/>
 * <ol>
 * <li>The completed publication is a <b>Publication</b> (not a RetryPublication)</li>
 * <li>Target systems are configured for auto-publishing of the pool</li>
 * <li><b>NO</b> PENDING or IN_PROGRESS compositions for the pool</li>
 * <li>The <b>publication cache is empty</b> for the Pool</li>
 * </ol>
 */
public class AutoRetryPublicationEventListener extends AbstractPoolEventListener
		implements DataHubEventListener<PublicationCompletedEvent>
{
	/**
	 * Used for the info message written when a retry is requested.
	 */
	private static final Logger log = LoggerFactory.getLogger(AutoRetryPublicationEventListener.class);

	private EventPublicationService eventPublicationService;
	private DataHubCompositionService dataHubCompositionService;
	private PublicationActionRepository publicationActionRepository;
	private CanonicalItemCache canonicalItemCache;
	private AutoPublicationDecisionStrategy autoPublicationDecisionStrategy;

	@Override
	public void handleEvent(final PublicationCompletedEvent event)
	{
		// The pool comes from the event's pool id through the inherited helper. An empty target
		// list ends handling here, before any repository or cache access.
		final DataHubPool pool = getPoolById(event.getPoolId());
		final List<String> targetSystemNames = autoPublicationDecisionStrategy.getTargetSystemsForAutoPublishing(pool);
		if (!targetSystemNames.isEmpty())
		{
			initiateRetryPublicationIfNeeded(pool, event, targetSystemNames);
		}
	}

	private void initiateRetryPublicationIfNeeded(final DataHubPool pool, final PublicationCompletedEvent event,
			final List<String> targetSystemNames)
	{
		// The result is cast to PublicationActionEntity, so the repository must return that entity
		// type for this action id or the cast fails.
		final PublicationActionEntity publicationAction = (PublicationActionEntity) publicationActionRepository
				.findOne(event.getActionId());
		// The && chain short-circuits in order: a non-standard action skips both lookups, and the
		// cache is asked only when no active composition was found.
		if (isStandardPublication(publicationAction) && !hasPendingOrInProgressCompositions(pool)
				&& canonicalItemCache.isPublicationCacheEmpty(pool.getPoolId()))
		{
			//initiate a retry action for the pool
			log.info("Pool '{}' has no Pending or InProgress Compositions,"
					+ " creating Retry Publication to process retry publication failures", pool.getPoolName());
			// Retry is requested by publishing an event rather than by a direct call, reusing the
			// target list the strategy returned for this pool.
			eventPublicationService.publishEvent(new InitiatePublicationRetryEvent(event.getPoolId(), targetSystemNames));
		}
	}

	private boolean isStandardPublication(final PublicationActionEntity publicationAction)
	{
		// Only an exact match of the type code counts. Any other code, such as a retry action's,
		// makes this false, so completing that action never leads to another retry request from
		// here. A null type code would throw.
		return publicationAction.getTypeCode().equals("PublicationAction");
	}

	private boolean hasPendingOrInProgressCompositions(final DataHubPool pool)
	{
		// Both statuses go into one filter, so a single query answers whether either kind exists
		// for this pool.
		final CompositionActionStatusType[] statuses = { CompositionActionStatusType.PENDING,
				CompositionActionStatusType.IN_PROGRESS };
		final CompositionActionFilter compositionActionFilter = new CompositionActionFilter.CompositionActionFilterBuilder()
				.setStatuses(statuses).setPool(pool).createCompositionActionFilter();
		// Only the emptiness of the returned page is checked and its content is never read, so a
		// small page is enough.
		final DataHubPage<CompositionAction> pendingAndInProgressCompositions = dataHubCompositionService
				.findAll(new DefaultDataHubPageRequest(0, 1), compositionActionFilter);
		return !pendingAndInProgressCompositions.isEmpty();
	}

	@Override
	public Class<PublicationCompletedEvent> getEventClass()
	{
		// Binds this listener to PublicationCompletedEvent, matching the generic type it
		// implements.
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
	public void setDataHubCompositionService(final DataHubCompositionService dataHubCompositionService)
	{
		this.dataHubCompositionService = dataHubCompositionService;
	}

	@Required
	public void setPublicationActionRepository(final PublicationActionRepository publicationActionRepository)
	{
		this.publicationActionRepository = publicationActionRepository;
	}

	@Required
	public void setCanonicalItemCache(final CanonicalItemCache canonicalItemCache)
	{
		this.canonicalItemCache = canonicalItemCache;
	}

	@Required
	public void setAutoPublicationDecisionStrategy(final AutoPublicationDecisionStrategy autoPublicationDecisionStrategy)
	{
		this.autoPublicationDecisionStrategy = autoPublicationDecisionStrategy;
	}
}
