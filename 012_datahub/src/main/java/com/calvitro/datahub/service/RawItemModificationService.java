package com.calvitro.datahub.service;

/**
 * CRUD operations for the Raw Item entity.
 */
public interface RawItemModificationService extends RawItemService {

    /**
     * Finds all RawItems that are marked as {@link
     * com.calvitro.datahub.runtime.domain.LocalDataLoadingActionStatusType#IN_PROGRESS} and sets them to {@link
     * com.calvitro.datahub.runtime.domain.LocalDataLoadingActionStatusType#NEW}.
     *
     * @return The total number of records updated as {@link com.calvitro.datahub.runtime.domain.LocalDataLoadingActionStatusType#NEW}.
     */
    long resetRawItemsForCompleteDataLoadingAction();
}
