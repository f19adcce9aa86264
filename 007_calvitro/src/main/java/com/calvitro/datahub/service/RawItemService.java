package com.calvitro.datahub.service;

import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

import java.util.List;
import java.util.Map;

/**
 * Operations upon {@link RawItem}s.
 */
public interface RawItemService {

    /**
     * Returns a copy of the item of the same runtime class.
     */
    <T extends RawItem> T clone(T item);

    /**
     * Finds the raw item with the given id.
     */
    <T extends RawItem> T getRawItem(long itemId);

    /**
     * Tells whether the pool holds raw items in any of the given statuses.
     */
    boolean poolHasItemsWithStatus(DataHubPool pool, RawItemStatusType... statuses);

    /**
     * Reads at most {@code limit} raw items of a type and statuses, action by action, after the ids kept per action
     * in {@code lastProcessedIdForAction}; updates that map and drops exhausted actions from {@code dataLoadingActions}.
     */
    List<RawItem> findInPool(DataHubPool pool, String itemType, int limit, List<DataLoadingAction> dataLoadingActions,
            Map<Long, Long> lastProcessedIdForAction, RawItemStatusType... statuses);

    /**
     * Sets the status of the given raw items.
     */
    void changeStatus(List<? extends RawItem> items, RawItemStatusType status);
}
