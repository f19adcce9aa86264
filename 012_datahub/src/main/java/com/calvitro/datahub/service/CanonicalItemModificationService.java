package com.calvitro.datahub.service;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.List;

/**
 * CRUD operations for Canonical Items
 */
public interface CanonicalItemModificationService extends CanonicalItemService {

    /**
     * Update a persisted Canonical Item record.
     *
     * @param item any non-null Canonical Item type.
     * @return a reference to the persisted version of the item.
     * @throws com.calvitro.datahub.exceptions.HybrisRuntimeException if the Item is invalid.
     * @throws com.calvitro.datahub.exceptions.HybrisConfigurationException if the Canonical item type is invalid.
     */
    CanonicalItem updateItem(CanonicalItem item);

    /**
     * Finds items that are non-published.
     *
     * @param pool the pool to find non-published items.
     * @return a possibly empty list of Canonical Items that are not published.
     * @throws com.calvitro.datahub.exceptions.HybrisRuntimeException if the items can't be found.
     */
    List<CanonicalItem> findNonPublished(DataHubPool pool);
}
