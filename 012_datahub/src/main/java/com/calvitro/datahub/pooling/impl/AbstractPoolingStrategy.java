package com.calvitro.datahub.pooling.impl;

import com.calvitro.datahub.pooling.PoolingException;
import com.calvitro.datahub.pooling.PoolingStrategy;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.DataHubFeedService;

import org.springframework.beans.factory.annotation.Required;

/**
 * Base class for {@link com.calvitro.datahub.pooling.PoolingStrategy}'s.
 *
 * All pooling strategies should extend this base class to allow access to the persistence as needed.
 */
public abstract class AbstractPoolingStrategy implements PoolingStrategy
{
	/**
	 * Subclasses reach this service only through getDataFeedService(), to look up and create
	 * pools.
	 */
	private DataHubFeedService dataFeedService;

	@Override
	public abstract DataHubPool determinePool(DataHubFeed feed) throws PoolingException;

	public DataHubFeedService getDataFeedService()
	{
		return dataFeedService;
	}

	/**
	 * Marked required so the Spring context must inject the feed service before any strategy
	 * resolves a pool.
	 */
	@Required
	public void setDataFeedService(final DataHubFeedService dataFeedService)
	{
		this.dataFeedService = dataFeedService;
	}
}
