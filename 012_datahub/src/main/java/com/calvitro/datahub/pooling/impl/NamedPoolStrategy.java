package com.calvitro.datahub.pooling.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.pooling.PoolingException;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.validation.ValidationException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Named pool strategy used to determine the name of a pool in which to add data.
 *
 * This strategy uses the poolingCondition from the feed as the name of the pool to which data from the feed should be
 * added.
 */
public class NamedPoolStrategy extends AbstractPoolingStrategy // NOSONAR
{
	private static final Logger logger = LoggerFactory.getLogger(NamedPoolStrategy.class.getName());
	public static final String STRATEGY_NAME = "NAMED_POOL";

	@Override
	public DataHubPool determinePool(final DataHubFeed feed) throws PoolingException
	{
		Preconditions.checkArgument(feed != null, "Feed must be provided");

		// Blank covers null, empty and whitespace-only values; each is treated as a configuration
		// error, never as a request for a default pool.
		if (StringUtils.isBlank(feed.getPoolingCondition()))
		{
			throw new PoolingException("Invalid feed configuration, poolingCondition must be populated when using pooling strategy : "
					+ STRATEGY_NAME);
		}

		logger.debug("Searching for pool by name {} for feed {} - {}", feed.getPoolingCondition(), feed.getFeedId(),
				feed.getName());
		// The pooling condition is used verbatim as the pool name, so feeds with the same
		// condition share one pool.
		DataHubPool pool = getDataFeedService().findPoolByName(feed.getPoolingCondition());

		if (pool == null)
		{
			logger.info("Pool {} not existing, creating now", feed.getPoolingCondition());
			try
			{
				// Created on first use with the feed that triggered it; later feeds with the same
				// condition reuse it.
				pool = getDataFeedService().createPool(feed.getPoolingCondition(), feed);
			}
			catch (final ValidationException e)
			{
				throw new PoolingException("Could not create new pool by NamedPoolStrategy", e); // NOSONAR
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
