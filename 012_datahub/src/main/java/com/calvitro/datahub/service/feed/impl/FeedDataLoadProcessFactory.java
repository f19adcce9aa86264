/*
 * Builds a new FeedDataLoadProcess on every createFeed call, giving it the three collaborators
 * held by this factory and the given feed data as its context. All returned actors share the same
 * service and repository instances, but each has its own feed data. The setters must run before
 * createFeed, or the actors receive null collaborators.
 */
package com.calvitro.datahub.service.feed.impl;

import com.calvitro.datahub.repository.RawFragmentDataRepository;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataLoadingModificationService;
import com.calvitro.datahub.service.feed.DataFeedActor;

import org.springframework.beans.factory.annotation.Required;

/**
 * Simple factory for creating {@link FeedDataLoadProcess} instances.
 */
public class FeedDataLoadProcessFactory implements DataFeedActorFactory
{
	private DataHubFeedService feedService;
	private DataLoadingModificationService actionService;
	private RawFragmentDataRepository repository;


	@Override
	public DataFeedActor createFeed(final DataHubFeed feedData)
	{
		final FeedDataLoadProcess p = new FeedDataLoadProcess();

		p.setActionService(this.actionService);
		p.setFeedService(this.feedService);
		p.setRepository(this.repository);
		// The feed data becomes the actor's context, which it uses to find the target pool and to
		// name the feed in its log messages.
		p.setContext(feedData);

		return p;
	}


	@Required
	public void setFeedService(final DataHubFeedService service)
	{
		this.feedService = service;
	}

	@Required
	public void setActionService(final DataLoadingModificationService service)
	{
		this.actionService = service;
	}

	@Required
	public void setRepository(final RawFragmentDataRepository repo)
	{
		this.repository = repo;
	}

}
