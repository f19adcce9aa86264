/*
 * Maps every feed to a single pool named GLOBAL. It looks the pool up through the feed service
 * inherited from the base class and creates it on first use, passing the requesting feed along.
 * The registry finds this strategy under GLOBAL_POOL.
 */
package com.calvitro.datahub.pooling.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.pooling.PoolingException;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.validation.ValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Global strategy that always puts the data in the same pool.
 *
 */
public class GlobalPoolStrategy extends AbstractPoolingStrategy // NOSONAR
{
	private static final Logger logger = LoggerFactory.getLogger(GlobalPoolStrategy.class.getName());

	/**
	 * This is the name of the pool itself, which is distinct from the strategy name below that the
	 * registry uses as its map key.
	 */
	public static final String GLOBAL_POOL_NAME = "GLOBAL";
	public static final String STRATEGY_NAME = "GLOBAL_POOL";

	/**
	 * Always return the GLOBAL pool to the caller.
	 */
	@Override
	public DataHubPool determinePool(final DataHubFeed feed) throws PoolingException
	{
		Preconditions.checkArgument(feed != null, "A feed must be provided to the strategy");

		logger.debug("Searching for global pool for feed {} - {}", feed.getFeedId(), feed.getName());
		// A lookup always happens first, and createPool runs only when the lookup returns null.
		DataHubPool pool = getDataFeedService().findPoolByName(GLOBAL_POOL_NAME);
		if (pool == null)
		{
			logger.info("Global pool not existing, creating now.");
			try
			{
				pool = getDataFeedService().createPool(GLOBAL_POOL_NAME, feed);
			}
			catch (final ValidationException e)
			{
				// The ValidationException is wrapped, so callers of determinePool only need to
				// handle PoolingException.
				throw new PoolingException("Unable to create GLOBAL pool", e); // NOSONAR
			}
		}
		return pool;
	}

	@Override
	public String getStrategyName()
	{
		return STRATEGY_NAME;
	}
}
