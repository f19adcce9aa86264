package com.calvitro.datahub.pooling.impl;

import com.calvitro.datahub.persistence.jpa.SequenceService;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.validation.ValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Strategy to always create a new pool for each input.
 *
 * Simply determines a new pool name and uses that to create a new pool for all data. The name for the pool will use the
 * pooling condition of the feed and a per-feed counter to create a unique name for the pool.
 */
public class NewPoolForInputStrategy extends AbstractPoolingStrategy // NOSONAR
{
	public static final String STRATEGY_NAME = "NEW_POOL_FOR_INPUT";
	private static final Logger logger = LoggerFactory.getLogger(NewPoolForInputStrategy.class.getName());

	private SequenceService sequenceService;

	@Override
	public DataHubPool determinePool(final DataHubFeed feed)
	{
		// Every call creates a new pool; an existing pool is never reused.
		final String name = createPoolName(feed);
		try
		{
			return getDataFeedService().createPool(name, feed);
		}
		catch (final ValidationException e)
		{
			// On validation failure the error is only logged and null is returned, so callers must
			// handle a null pool.
			logger.error("Could not create new pool for data feed", e);
		}
		return null;
	}

	private String createPoolName(final DataHubFeed feed)
	{
		// The counter is keyed by feed name, not pooling condition; e.g. condition "ORDERS" with
		// next number 7 gives pool "ORDERS-7".
		final long latestCounter = sequenceService.getNextNumber(feed.getName());

		return feed.getPoolingCondition() + "-" + latestCounter;
	}

	@Override
	public String getStrategyName()
	{
		return STRATEGY_NAME;
	}

	@Required
	public void setSequenceService(final SequenceService sequenceService)
	{
		this.sequenceService = sequenceService;
	}
}
