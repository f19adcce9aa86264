package com.calvitro.datahub.composition;

import com.calvitro.datahub.api.event.DataHubEvent;
import com.calvitro.datahub.runtime.domain.DataHubPool;

/**
 * Defines an API to allow the composition service to determine if
 * composition should occur for a given datapool and master raw item event.
 */
public interface CompositionStrategy
{
	/**
	 * Invoked when the strategy is applied to a given data pool.
	 *
	 * @param pool - A {@link DataHubPool} instance.
	 */
	void initializePoolForStrategy(final DataHubPool pool);

	/**
	 * Invoked when the strategy is no longer applied to a given data pool.
	 *
	 * @param pool - A {@link DataHubPool} instance.
	 */
	void removeStrategyFromPool(final DataHubPool pool);

	/**
	 * Invoked to assess if composition should be performed.
	 *
	 * @param pool  the data hub pool
	 * @param event the event to process
	 * @return true if composition should be performed, false otherwise.
	 */
	boolean evaluateStrategy(final DataHubPool pool, final DataHubEvent event);

}
