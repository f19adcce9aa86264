package com.calvitro.datahub.service;

import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.Map;

/**
 * This interfaces defines services for deleting managed canonical items.
 */
public interface ItemDeletionService {

    /**
     * Deletes the items of the given type that match the given unique key.
     *
     * @param itemType    a non-null identifying type to delete.
     * @param uniqueKey   a non-null set of attributes that defines which items to delete.
     * @param pool        the pool from which the items should be deleted.
     * @return            a count of the number of items deleted
     */
    int deleteItems(String itemType, Map<String, String> uniqueKey, DataHubPool pool);
}
