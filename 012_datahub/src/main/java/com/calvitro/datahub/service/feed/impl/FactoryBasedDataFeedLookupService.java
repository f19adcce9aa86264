/*
 * Resolves a feed name to a newly built actor. The name is looked up through the feed service, and
 * the stored feed data, if found, is handed to the actor factory. Both collaborators come in
 * through the setters and must be set before the first lookup.
 */
package com.calvitro.datahub.service.feed.impl;

import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.feed.DataFeedActor;
import com.calvitro.datahub.service.feed.DataFeedLookupService;
import com.calvitro.datahub.service.feed.FeedDoesNotExistException;

import org.springframework.beans.factory.annotation.Required;

/**
 * Simple implementation for {@link DataFeedLookupService} that uses {@link DataFeedActorFactory} to create feed agents.
 */
public class FactoryBasedDataFeedLookupService implements DataFeedLookupService
{
	private DataHubFeedService feedService;
	private DataFeedActorFactory feedFactory;


	@Override
	public DataFeedActor findFeedByName(final String name)
	{
		// A null name falls back to the feed named "DEFAULT"; an empty string is looked up as it
		// is.
		final String feedName = (name != null ? name : "DEFAULT");

		final DataHubFeed feedData = this.feedService.findDataFeedByName(feedName);
		if (feedData != null)
		{
			return this.feedFactory.createFeed(feedData);
		}
		else
		{
			throw new FeedDoesNotExistException(name);
		}
	}


	@Required
	public void setFeedService(final DataHubFeedService service)
	{
		this.feedService = service;
	}

	@Required
	public void setFeedFactory(final DataFeedActorFactory factory)
	{
		this.feedFactory = factory;
	}

}
