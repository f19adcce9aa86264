package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.DataHubFeedService;

import org.springframework.beans.factory.annotation.Required;

/**
 * Base of event listeners that look up the pool an event refers to.
 */
public abstract class AbstractPoolEventListener
{
	private DataHubFeedService feedService;

	protected DataHubPool getPoolById(final long poolId)
	{
		return feedService.findPoolById(poolId);
	}

	protected String getPoolNameFromId(final long poolId)
	{
		return getPoolById(poolId).getPoolName();
	}

	@Required
	public void setFeedService(final DataHubFeedService feedService)
	{
		this.feedService = feedService;
	}
}
