package com.calvitro.datahub.util;

import com.google.common.collect.Lists;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.kernel.regioncache.impl.ConcurrentHashSet;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Ignored canonical pool items information.
 */
public class IgnoredCanonicalItems {

    private final Set<CanonicalItem> items = new ConcurrentHashSet<>();
    /**
     * Stays false until the first consolidation. The first list seeds the set, and every later
     * list is intersected with it.
     */
    private boolean itemsAdded;

    /**
     * Gets all ignored pool items.
     * 
     * @return the ignored items
     */
    public Set<CanonicalItem> getItems() {
        return items;
    }

    /**
     * Consolidate ignored items from all target systems to keep only the items ignored by every target system.
     * 
     * @param canonicalItems - ignored canonical item models from a target system in group
     */
    public void consolidateIgnoredItems(final List<CanonicalItem> canonicalItems) {
        if (CollectionUtils.isNotEmpty(canonicalItems)) {
            addIgnoredItems(canonicalItems);
        } else {
            // An empty list from any target system means no item is ignored by all of them. Since
            // itemsAdded becomes true, later lists cannot refill the set.
            items.clear();
        }
        itemsAdded = true;
    }

    private void addIgnoredItems(final List<CanonicalItem> ignoredCanonicalItems) {
        if (!itemsAdded) {
            items.addAll(ignoredCanonicalItems);
        } else if (CollectionUtils.isNotEmpty(items)) {
            // Keeps only items present in both lists. For example, {A, B} followed by {B, C}
            // leaves {B}.
            items.retainAll(ignoredCanonicalItems);
        }
    }

    /**
     * Consolidate ignored items from all target systems to keep only the items ignored by every target system.
     *
     * @param fullItemList         - canonical models from the pool
     * @param includedItemList     - canonical models from a target system included in the group
     */
    public void consolidateIgnoredItems(final List<CanonicalItem> fullItemList, final List<CanonicalItem> includedItemList) {
        final List<CanonicalItem> ignoredItems = noIgnoredItemsPresent(fullItemList, includedItemList)
                ? Lists.newArrayList()
                : fullItemList.stream().filter(excludePredicate(includedItemList)).collect(Collectors.toList());

        consolidateIgnoredItems(ignoredItems);
    }

    private boolean noIgnoredItemsPresent(final List<CanonicalItem> fullItemList, final List<CanonicalItem> includedItemList) {
        // Decides by size alone and does not compare the items themselves.
        return fullItemList.size() == includedItemList.size();
    }

    private Predicate<CanonicalItem> excludePredicate(final List<CanonicalItem> includedItemList) {
        // Included items with a null id are left out of this set. A pool item with a null id then
        // never matches, so it counts as ignored.
        final Set<Long> includedItemIds = includedItemList.stream()
                .filter(item -> !Objects.isNull(item.getId()))
                .mapToLong(BaseDataItem::getId)
                .boxed()
                .collect(Collectors.toSet());

        return item -> !includedItemIds.contains(item.getId());
    }

}
