/*
 * Caches target items in memory by publication id and then by item type, each type holding a set
 * sorted by item id. add groups a batch and merges each group into its set. The two readers copy
 * the matching sets under their locks and pass the copy through extractPage for id-based paging.
 * clearCache drops a publication's whole map, and readers never create entries.
 */
package com.calvitro.datahub.repository.caching;

import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Default implementation of a cache of Target Items per publication id and per item type.
 */
public class DefaultTargetItemCache implements TargetItemCache {

    private static final Logger logger = LoggerFactory.getLogger(DefaultTargetItemCache.class.getName());
    /**
     * Orders and deduplicates by id, with nulls first. Two items with the same id count as one, so
     * adding an item whose id is already cached keeps the earlier item.
     */
    private static final Comparator<TargetItem> targetItemComparator = Comparator.comparing(BaseDataItem::getId, Comparator
                    .nullsFirst(Long::compareTo));

    /**
     * Outer and inner maps are concurrent. Each innermost set is a synchronised sorted set, and
     * readers hold that set's own monitor while iterating it.
     */
    private final Map<Long, Map<String, Set<TargetItem>>> targetItemCacheByPublicationAndType = new ConcurrentHashMap<>();

    @Override
    public void add(final List<TargetItem> items) {

        if (!CollectionUtils.isEmpty(items)) {

            // Grouping first means each publication and type pair costs one map lookup and one
            // addAll. Null entries in the batch are dropped.
            final Map<Long, Map<String, List<TargetItem>>> tempCache = groupItemsByPublicationAndType(items);

            tempCache.entrySet()
                     .forEach(cacheByPub -> cacheByPub.getValue()
                                                      .entrySet()
                                                      .forEach(entry -> addItems(cacheByPub.getKey(), entry.getKey(),
                                                                                 entry.getValue())));
        }
    }

    @Override
    public Set<TargetItem> getByPublicationIdAndType(final long publicationId, final String type,
                                                     final DataHubIdBasedPageable pageable) {
        logger.debug("Finding target items in publication {} with target type {}.", publicationId, type);
        final Map<String, Set<TargetItem>> cache = getCacheByPublication(publicationId);
        final Set<TargetItem> cachedItems = cache.get(type);

        if (cachedItems == null) {
            return new TreeSet<>();
        }

        // extractPage returns an unordered set, so copying it into a TreeSet with the id
        // comparator restores ascending id order.
        final Set<TargetItem> returnSet = new TreeSet<>(targetItemComparator);
        // Streaming a synchronised collection requires holding its monitor, or a concurrent add
        // could disturb the iteration.
        synchronized (cachedItems) {
            returnSet.addAll(extractPage(cachedItems.stream(), pageable));
        }

        return returnSet;
    }

    @Override
    public Set<TargetItem> getByPublicationId(final long publicationId, final DataHubIdBasedPageable pageable) {
        logger.debug("Finding target items in publication {}.", publicationId);
        final Map<String, Set<TargetItem>> cache = getCacheByPublication(publicationId);

        final Set<TargetItem> returnSet = new TreeSet<>(targetItemComparator);
        final List<TargetItem> snapshot = new ArrayList<>();
        // Each type set is copied while holding that set's lock, one type after another. Paging
        // then runs over the combined copy outside any lock.
        for (final Set<TargetItem> typeItems : cache.values()) {
            synchronized (typeItems) {
                snapshot.addAll(typeItems);
            }
        }
        returnSet.addAll(extractPage(snapshot.stream(), pageable));

        return returnSet;
    }

    @Override
    public void clearCache(final long publicationId) {
        logger.debug("Deleting all target items from publication {}.", publicationId);
        // Removing the outer entry drops every type of the publication at once, and later reads
        // return empty sets.
        targetItemCacheByPublicationAndType.remove(publicationId);
    }

    private Map<Long, Map<String, List<TargetItem>>> groupItemsByPublicationAndType(final List<TargetItem> targetItemList) {
        return targetItemList.stream()
                             .filter(item -> item != null)
                             .collect(Collectors.groupingBy(item -> item.getTargetSystemPublication().getPublicationId(),
                                                            Collectors.groupingBy(BaseDataItem::getType)));
    }

    private void addItems(final long publicationId, final String type, final List<TargetItem> targetItemList) {
        logger.debug("Adding {} target items to publication {} and target type {}.", targetItemList.size(), publicationId, type);
        // The plain get skips computeIfAbsent when the map already exists. computeIfAbsent makes
        // two concurrent first writers share one inner map.
        Map<String, Set<TargetItem>> pubCache = targetItemCacheByPublicationAndType.get(publicationId);

        if (pubCache == null) {
            pubCache = targetItemCacheByPublicationAndType.computeIfAbsent(publicationId, k -> new ConcurrentHashMap<>());
        }

        Set<TargetItem> typeList = pubCache.get(type);

        if (typeList == null) {
            // The type set follows the same pattern. It is sorted by id and wrapped so that single
            // calls such as addAll are atomic.
            typeList = pubCache.computeIfAbsent(type, k -> Collections.synchronizedSortedSet(new TreeSet<>(targetItemComparator)));
        }

        typeList.addAll(targetItemList);
    }

    private Map<String, Set<TargetItem>> getCacheByPublication(final long publicationId) {
        final Map<String, Set<TargetItem>> pubCache = targetItemCacheByPublicationAndType.get(publicationId);

        if (pubCache == null) {
            // Returns a fresh empty map without storing it, so reads of an unknown publication
            // leave the cache unchanged.
            return new ConcurrentHashMap<>();
        }

        return pubCache;
    }

    private Set<TargetItem> extractPage(final Stream<TargetItem> targetItemStream, final DataHubIdBasedPageable pageable) {
        // Id-based paging keeps only items with a non-null id above the last processed id, up to
        // the page size. For example, with last id 100, page size 2 and ids 99, 101, 102, 105, the
        // page is 101 and 102. Items are sorted by id before the limit, so across several types
        // the page holds the lowest matching ids overall.
        return targetItemStream.filter(item -> item.getId() != null && item.getId() > pageable.getLastProcessedId())
                               .sorted(targetItemComparator)
                               .limit(pageable.getPageSize())
                               .collect(Collectors.toSet());
    }
}
