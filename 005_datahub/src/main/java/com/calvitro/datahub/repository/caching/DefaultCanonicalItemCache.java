/*
 * Holds canonical items per pool in two stages: a composition cache that collects incoming items
 * by type, and a publication cache that readers query by pool and type. Completing composition
 * hands the pool's whole type map to the publication stage. If publication for that pool is still
 * running, the hand-off waits until completePublicationCache runs for it. Both completion paths
 * lock on the injected queue service object, so hand-offs and publication clears are serialised
 * across all pools. One-shot callbacks, keyed by pool, fire after a hand-off or after a
 * publication ends.
 */
package com.calvitro.datahub.repository.caching;

import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.service.queue.PoolActionQueueService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.CollectionUtils;

/**
 * A default implementation of the {@link CanonicalItemCache}.
 */
public class DefaultCanonicalItemCache implements CanonicalItemCache {

    private static final Logger logger = LoggerFactory.getLogger(DefaultCanonicalItemCache.class.getName());

    /**
     * Each PoolCache maps pool id to a TypeCache, and moving a pool from one cache to the other
     * transfers that same TypeCache instance instead of copying its items.
     */
    private final PoolCache compositionCache = new PoolCache();
    private final PoolCache publicationCache = new PoolCache();

    /**
     * There is at most one callback per pool, so registering again replaces the previous one. Each
     * callback is removed before it runs, so it fires once.
     */
    private final Map<Long, Consumer<Long>> compositionAvailableCallbacks = new ConcurrentHashMap<>();

    private final Map<Long, Consumer<Long>> publicationCompletedCallbacks = new ConcurrentHashMap<>();

    /**
     * Pools whose publication cache is in use, from a hand-off or startPublicationCache until
     * completePublicationCache removes them.
     */
    private final Set<Long> blockedPublicationCacheByPool = ConcurrentHashMap.newKeySet();

    /**
     * Besides being injected, this object is the monitor for both completion methods, so it must
     * be set before either is called.
     */
    private PoolActionQueueService publicationQueueService;

    @Override
    public void addItems(final List<CanonicalItem> items) {
        if (!CollectionUtils.isEmpty(items)) {
            // The pool is read from the first item only and every item in the batch is filed under
            // it, so a batch is expected to hold one pool's items.
            final long poolId = items.get(0).getDataPool().getPoolId();

            // A batch typed A, B, A becomes A: [1st, 3rd] and B: [2nd]. Each group is appended in
            // order to any list already cached for that type.
            final Map<String, List<CanonicalItem>> groupedItems = items.stream()
                                                                       .collect(Collectors.groupingBy(BaseDataItem::getType));

            groupedItems.entrySet()
                        .forEach(entry -> compositionCache.addItems(poolId, entry.getKey(), entry.getValue()));

        }
    }

    @Override
    public void completeCompositionCache(final long poolId) {
        synchronized (publicationQueueService) {
            // While publication for this pool is still running, the completion is parked as a
            // callback. completePublicationCache later re-enters this method, which Java's
            // reentrant monitors allow, and the move then happens.
            if (blockedPublicationCacheByPool.contains(poolId)) {
                logger.debug("Adding publication cache callback to pool {}.", poolId);
                publicationCompletedCallbacks.put(poolId, this::completeCompositionCache);
            } else {
                moveItemsToPublicationCache(poolId);
            }
        }
    }

    @Override
    public boolean isCompositionCacheEmpty(final long poolId) {
        return compositionCache.isEmpty(poolId);
    }

    @Override
    public boolean isPublicationCacheEmpty(final long poolId) {
        return publicationCache.isEmpty(poolId);
    }

    /**
     * Registers a callback for a pool.
     *
     * @param poolId - a specific pool
     * @param compositionAvailableCallback - a callback function to be run when the cache is empty
     */
    @Override
    public void registerCompositionCacheEmptyCallback(final long poolId, final Consumer<Long> compositionAvailableCallback) {
        logger.debug("Adding composition cache callback to pool {}.", poolId);
        compositionAvailableCallbacks.put(poolId, compositionAvailableCallback);
    }

    @Override
    public void startPublicationCache(final long poolId) {
        blockedPublicationCacheByPool.add(poolId);
    }

    @Override
    public void completePublicationCache(final long poolId) {
        synchronized (publicationQueueService) {
            logger.trace("Clearing publication cache for pool {}.", poolId);
            // Clearing and unblocking happen before the deferred callback runs, so the re-entered
            // completeCompositionCache sees an unblocked pool and moves the composition items at
            // once.
            publicationCache.clear(poolId);
            blockedPublicationCacheByPool.remove(poolId);

            final Consumer<Long> publicationCompletedCallback = publicationCompletedCallbacks.remove(poolId);
            if (publicationCompletedCallback != null) {
                publicationCompletedCallback.accept(poolId);
            }
        }
    }

    @Override
    public List<CanonicalItem> getItems(final long poolId, final String type) {
        logger.trace("Getting canonical items with type {} from pool {}.", type, poolId);
        // A lookup for an unknown pool or type stores an empty TypeCache and list, so
        // isPublicationCacheEmpty then reports false for that pool until it is cleared. The list
        // returned is the stored one.
        return publicationCache.getItems(poolId, type);
    }

    private void moveItemsToPublicationCache(final long poolId) {
        logger.debug("Completing composition cache for pool {}.", poolId);
        // Marking the pool blocked first means a second completion arriving before publication
        // ends is deferred and does not overwrite these items.
        startPublicationCache(poolId);
        // getTypeCacheByPool creates an empty TypeCache when nothing was composed, so the
        // publication side always gets an entry. The clear on the next line makes later additions
        // start a fresh TypeCache and not write into the published one.
        publicationCache.put(poolId, compositionCache.getTypeCacheByPool(poolId));
        compositionCache.clear(poolId);

        final Consumer<Long> compositionAvailableCallback = compositionAvailableCallbacks.remove(poolId);

        if (compositionAvailableCallback != null) {
            compositionAvailableCallback.accept(poolId);
        }
    }

    @Required
    public void setPoolActionQueueService(final PoolActionQueueService service) {
        this.publicationQueueService = service;
    }

    /**
     * A first level cache based on the pool id.
     */
    private static class PoolCache {

        private final Map<Long, TypeCache> poolCache = new ConcurrentHashMap<>();

        /**
         * Synchronised so that two threads asking for an unseen pool get the same TypeCache and do
         * not each store their own.
         */
        private synchronized TypeCache getTypeCacheByPool(final long poolId) {
            TypeCache typeCache = poolCache.get(poolId);

            if (typeCache == null) {
                typeCache = new TypeCache();
                poolCache.put(poolId, typeCache);
            }

            return typeCache;
        }

        private void put(final long poolId, final TypeCache typeCache) {
            poolCache.put(poolId, typeCache);
        }

        private void addItems(final long poolId, final String type, final List<CanonicalItem> items) {
            logger.trace("Adding {} canonical items of type {} to pool {}.", items.size(), type, poolId);
            getTypeCacheByPool(poolId).addItemsToType(type, items);
        }

        private List<CanonicalItem> getItems(final long poolId, final String type) {
            return getTypeCacheByPool(poolId).getCanonicalItemsByType(type);
        }

        private void clear(final long poolId) {
            poolCache.remove(poolId);
        }

        private synchronized boolean isEmpty(final long poolId) {
            final TypeCache typeCache = poolCache.get(poolId);
            return typeCache == null || typeCache.isEmpty();
        }
    }

    /**
     * A second level cache based on the item type.
     */
    private static class TypeCache {

        private final Map<String, List<CanonicalItem>> canonicalItemsByType = new ConcurrentHashMap<>();

        private synchronized List<CanonicalItem> getCanonicalItemsByType(final String type) {
            List<CanonicalItem> itemList = canonicalItemsByType.get(type);

            if (itemList == null) {
                itemList = new ArrayList<>();
                canonicalItemsByType.put(type, itemList);
            }

            return itemList;
        }

        private synchronized void addItemsToType(final String type, final List<CanonicalItem> items) {
            final List<CanonicalItem> itemList = getCanonicalItemsByType(type);
            itemList.addAll(items);
        }

        /**
         * This is true only when no type key exists; a type mapped to an empty list still counts
         * as content.
         */
        private boolean isEmpty() {
            return canonicalItemsByType.isEmpty();
        }
    }
}
