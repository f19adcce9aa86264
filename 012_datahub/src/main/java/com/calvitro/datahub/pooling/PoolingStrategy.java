package com.calvitro.datahub.pooling;

import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;

/**
 * Works along with {@link PoolingStrategyRegistry} to resolve and provide pooling strategies for the system at runtime.
 */
public interface PoolingStrategy {

    /**
     * Retrieve the pool that this feed should go into.
     *
     * @param feed the feed requesting a pool
     * @return the pool for this feed
     * @throws PoolingException thrown if there is a problem finding the pool for this feed
     */
    DataHubPool determinePool(DataHubFeed feed) throws PoolingException;

    /**
     * Retrieve the non-duplicate/unique name (or id) of the pooling strategy.
     *
     * @return the name of this strategy for identification in a registry
     */
    String getStrategyName();

}
