package com.calvitro.datahub.lifecycle.initialization.impl;

import com.calvitro.datahub.lifecycle.initialization.InitializationHandler;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.DataHubFeedService;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * This is an abstract handler that initializes data in all pools.
 * In order to initialize pool-specific data, implementation of concrete subtypes should extend this class.
 *
 */
public abstract class PoolInitializationHandler implements InitializationHandler
{
	private DataHubFeedService dataHubFeedService;

	@Override
	public void execute()
	{
		// The assertion runs only with assertions enabled. Without it, a null list fails at
		// forEach with NullPointerException, and an empty list initializes nothing.
		final List<DataHubPool> pools = dataHubFeedService.getDataPools();
		// these should never be null
		assert pools != null : "Null collections returned from a call is an insult";
		// Pools are initialized in list order. An exception from one pool skips the remaining
		// pools.
		pools.forEach(this::initializePool);
	}

	/**
	 * Concrete implementation of the initialization method, passing the relevant
	 * pool details.
	 *
	 * @param pool
	 *           the pool to initialize
	 */
	protected abstract void initializePool(final DataHubPool pool);

	/**
	 * Used to configure the feed service for pool information.
	 *
	 * @param service
	 *           the Data Hub feed service to use
	 */
	@Required
	public void setDataHubFeedService(final DataHubFeedService service)
	{
		dataHubFeedService = service;
	}
}
