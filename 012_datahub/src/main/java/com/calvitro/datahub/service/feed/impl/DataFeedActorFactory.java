package com.calvitro.datahub.service.feed.impl;

import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.service.feed.DataFeedActor;

/**
 * Simple factory for creating new Data Feed agent.
 */
public interface DataFeedActorFactory
{
	/**
	 * Creates actor based on given data.
	 *
	 * @param data
	 * 		feed data
	 * @return new feed actor instance
	 */
	public DataFeedActor createFeed(DataHubFeed data);
}
