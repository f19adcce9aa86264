package com.calvitro.datahub.service;

import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.pooling.PoolingException;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.List;

/**
 * Manages data feeds and pools and finds the working sets of pools.
 */
public interface DataHubFeedService {

    /**
     * Returns all data feeds.
     */
    List<DataHubFeed> getDataFeeds();

    /**
     * Returns all pools.
     */
    List<DataHubPool> getDataPools();

    /**
     * Returns a page of pools.
     */
    DataHubPage<DataHubPool> getDataPools(DataHubPageable pageable);

    /**
     * Finds the feed with the given id.
     */
    DataHubFeed findDataFeed(long feedId);

    /**
     * Finds the feed with the given name, or {@code null}.
     */
    DataHubFeed findDataFeedByName(String feedName);

    /**
     * Finds the pool with the given name, or {@code null}.
     */
    DataHubPool findPoolByName(String poolName);

    /**
     * Finds the pool with the given id, or {@code null}.
     */
    DataHubPool findPoolById(Long poolId);

    /**
     * Returns the current pool of the named feed (the default feed for {@code null}), or {@code null} if there is none.
     */
    DataHubPool findPoolByFeedName(String feedName);

    /**
     * Creates a pool with the default strategies of the feed.
     *
     * @throws com.calvitro.datahub.validation.ValidationException if the pool name is not unique
     */
    DataHubPool createPool(String poolName, DataHubFeed feed);

    /**
     * Validates and creates a feed.
     *
     * @throws com.calvitro.datahub.validation.ValidationException if the feed data is not valid
     */
    DataHubFeed createFeed(String feedName, String poolingCondition, String defaultCompositionStrategy,
            String defaultPublicationStrategy, String poolingStrategy, String description);

    /**
     * Finds or creates, by the feed's pooling strategy, the pool the feed's data go to.
     */
    DataHubPool findCurrentPoolForFeed(DataHubFeed feed) throws PoolingException;

    /**
     * Returns the working set of a composition action in a pool.
     */
    PoolWorkingSet findWorkingSetForComposition(DataHubPool pool, CompositionAction compositionAction);

    /**
     * Returns the working set of a publication in a pool.
     */
    PoolWorkingSet findWorkingSetForPublication(DataHubPool pool);

    /**
     * Returns the working set of a retry publication in a pool.
     */
    PoolWorkingSet findWorkingSetForRepublication(DataHubPool pool);
}
