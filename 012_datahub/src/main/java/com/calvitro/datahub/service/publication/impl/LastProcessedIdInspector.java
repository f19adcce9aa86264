/*
 * Records, per target system and item type, every batchSize-th item id across successive inspect
 * calls. inspect drops null items, sorts the rest by id and groups their ids by
 * TargetSystemItemKey, then hands each group to that key's tracker, which is created on first use.
 * Each tracker keeps a running offset, so a batch can span calls. For example, with batchSize 3,
 * ids 10, 11, 12, 13 give [0, 12] with one item carried over, and a later call with 14, 15 gives
 * [0, 12, 15].
 */
package com.calvitro.datahub.service.publication.impl;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.model.TargetSystemItemKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks, per target system and item type, the ids of the items that close each batch of inspected items. The
 * tracked ids start with 0 and grow by one id for every batchSize items seen, in ascending id order.
 */
public class LastProcessedIdInspector {
    private static final Logger logger = LoggerFactory.getLogger(LastProcessedIdInspector.class);

    private final Map<TargetSystemItemKey, LastProcessedIdTracker> trackerMap = new HashMap<>();

    public synchronized void inspect(List<TargetItem> items, int batchSize) {
        // A null or empty list returns without creating any tracker.
        if (CollectionUtils.isEmpty(items)) {
            return;
        } else if (batchSize == 0) {
            // The check prevents the modulo in the tracker from dividing by zero.
            logger.error("Batch size is zero.");
            return;
        }
        final long ts = System.currentTimeMillis();

        final Map<TargetSystemItemKey, List<Long>> idsByTarget = groupItemIdsBySystemAndItemType(items);

        extractLastProcessedIds(idsByTarget, batchSize);

        logger.trace("Time to extract process ids for {} items: {} ms", items.size(), (System.currentTimeMillis() - ts));
    }

    private void extractLastProcessedIds(Map<TargetSystemItemKey, List<Long>> tempMap, int batchSize) {
        tempMap.keySet().forEach(key -> {
            LastProcessedIdTracker tracker = trackerMap.get(key);

            if (tracker == null) {
                tracker = new LastProcessedIdTracker();
                trackerMap.put(key, tracker);
            }

            tracker.addToLastProcessedIds(tempMap.get(key), batchSize);
        });
    }

    private Map<TargetSystemItemKey, List<Long>> groupItemIdsBySystemAndItemType(final List<TargetItem> targetItems) {
        // The sort comes before grouping, and toList keeps encounter order, so each key's id list
        // is ascending.
        return targetItems.stream().filter(Objects::nonNull)
                          .sorted((t1, t2) -> t1.getId().compareTo(t2.getId()))
                          .collect(Collectors.groupingBy(TargetSystemItemKey::new, Collectors.mapping(BaseDataItem::getId, Collectors.toList())));
    }

    public synchronized List<Long> getLastProcessedIs(TargetSystemItemKey key) {
        if (!trackerMap.containsKey(key)) {
            // Known keys get an immutable copy, so callers cannot change a tracker's list.
            return Collections.EMPTY_LIST;
        }

        return trackerMap.get(key).getProcessedIds();
    }

    private static class LastProcessedIdTracker {
        private final List<Long> processedIds = new ArrayList<Long>();
        /**
         * Counts the items seen since the last recorded id, across calls; between calls it lies in
         * 0..batchSize-1.
         */
        private int offset;

        LastProcessedIdTracker() {
            // The list always starts with 0, even before a full batch has been seen.
            processedIds.add(0L);
        }

        List<Long> getProcessedIds() {
            return new ImmutableList.Builder<Long>().addAll(this.processedIds).build();
        }

        LastProcessedIdTracker addToLastProcessedIds(final List<Long> newIds, int batchSize) {
            for (int i = 0; i < newIds.size(); i++, offset++) {
                // offset + 1 counts the current item, so the 3rd, 6th, and later items are
                // recorded when batchSize is 3.
                if ((offset + 1) % batchSize == 0) {
                    processedIds.add(newIds.get(i));
                }
            }

            // Keeps only the remainder. For example, after 4 items with batchSize 3, offset goes
            // from 4 to 1, so the next batch needs only 2 more items.
            offset = offset % batchSize;

            return this;
        }
    }
}
