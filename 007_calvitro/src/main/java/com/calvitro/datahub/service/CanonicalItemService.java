package com.calvitro.datahub.service;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Operations upon {@link CanonicalItem}s.
 */
public interface CanonicalItemService {

    /**
     * Finds the canonical item with the given id.
     */
    <T extends CanonicalItem> T getCanonicalItem(Long itemId);

    /**
     * Finds all canonical items of a type in a pool.
     */
    List<? extends CanonicalItem> findCanonicalItems(DataHubPool pool, String typeCode);

    /**
     * Finds a page of the canonical items of a type in a pool having any of the given statuses.
     */
    DataHubPage<CanonicalItem> findCanonicalItems(DataHubPool pool, String itemType, DataHubIdBasedPageable pageRequest,
            CompositionStatusType... statuses);

    /**
     * Finds a page of the canonical items of a type in a pool composed up to the given composition action.
     */
    DataHubPage<CanonicalItem> findComposedCanonicalItems(DataHubPool pool, String itemType,
            DataHubIdBasedPageable pageRequest, Optional<CompositionAction> latestAvailableCompositionAction,
            CompositionStatusType... statuses);

    /**
     * Finds the SUCCESS item of a type with the given integration key in a pool, or {@code null}.
     */
    CanonicalItem findLatestValidItem(String typeCode, String key, DataHubPool pool);

    /**
     * Finds the SUCCESS item of a type by an "integrationKey" entry of {@code keyFields}, else by its primary key
     * attributes in it, or {@code null}.
     */
    CanonicalItem findLatestValidItem(String type, Map<String, ?> keyFields, DataHubPool pool);

    /**
     * Merges a composed item with the stored SUCCESS items of its integration key.
     */
    CanonicalItemMergeResult merge(CanonicalItem composedItem, Optional<CompositionAction> compositionAction);

    /**
     * Merges the given items into a new SUCCESS item and archives them.
     *
     * @deprecated use {@link #merge(CanonicalItem, Optional)}
     */
    @Deprecated
    <T extends CanonicalItem> T merge(List<T> workingSetItems, Optional<CompositionAction> currentCompositionAction);

    /**
     * Sets the composition status of the given items.
     */
    void setCompositionStatus(List<? extends CanonicalItem> items, CompositionStatusType status);

    /**
     * Creates or updates the publication status of an item in a target system publication.
     */
    CanonicalItemPublicationStatus setTargetSystemPublicationStatus(CanonicalItem item,
            TargetSystemPublication publication, CanonicalItemPublicationStatusType status,
            CanonicalItemPublicationStatusDetail statusDetail, Set<DataHubPublicationError> publicationErrors);

    /**
     * Deletes the SUCCESS items of a type with the given integration key; returns their number.
     */
    int deleteByIntegrationKey(String typeCode, String integrationKey, DataHubPool pool);

    /**
     * Deletes the SUCCESS items of a type with the integration key made of the given primary key values.
     */
    int deleteByPrimaryKey(String typeCode, Map<String, ?> key, DataHubPool pool);

    /**
     * Deletes all SUCCESS items of a type in a pool; returns their number.
     */
    int deleteAll(String canonicalType, DataHubPool pool);
}
