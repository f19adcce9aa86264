package com.calvitro.datahub.pooling;

/**
 * Registry used to find the appropriate pooling strategy implementation to use when selecting the pool from a feed.
 */
public interface PoolingStrategyRegistry {

    /**
     * Retrieve the pooling strategy that is to be used to select the pool from the feed.
     * @param strategyName the name of the strategy
     * @return the {@link PoolingStrategy} implementation to use for pool selection
     */
    PoolingStrategy findPoolingStrategy(final String strategyName);

}
