package com.calvitro.datahub.service;

import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

/**
 * CRUD services for Data Loading Actions and Raw Item Metadata.
 */
public interface DataLoadingModificationService extends DataLoadingService {

    /**
     * For a given feed, creates a new DataLoadingAction instance.
     *
     * @param feed must be a currently defined persisted feed
     * @param actionId the action id
     * @return A newly persisted instance saved to the database.
     */
    DataLoadingAction startDataLoading(DataHubFeed feed, Long actionId);

    /**
     * Starts a data loading action of a specific version for given feed for the given pool
     *
     * @param feed the feed that contains (raw) items
     * @param actionId the action id
     * @param pool target pool
     * @return newly created data loading action
     */
    DataLoadingAction startDataLoading(DataHubFeed feed,DataHubPool pool, Long actionId);
    /**
     * Completes a data loading action of given ID and sets {@link com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType#COMPLETED} status and
     * a current date as data loading end time.
     * <p/>
     * <p/>
     * All raw items with a {@link com.calvitro.datahub.runtime.domain.LocalDataLoadingActionStatusType#IN_PROGRESS local status} which are
     * linked to the given data loading operation (id)  are now considered <em>Stored</em> by upgrading its status to {@link com.calvitro.datahub.runtime.domain.LocalDataLoadingActionStatusType#STORED}.
     *
     * @param id identifies a data loading action to complete
     * @param numberOfItemsLoaded the number of items loaded during the flush operation
     */
    void completeDataLoadingAction(long id, long numberOfItemsLoaded);

    /**
     * Completes a data loading action and sets {@link com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType#COMPLETED} status and
     * a current date as data loading end time.
     * <p/>
     * <p/>
     * All raw items with a {@link com.calvitro.datahub.runtime.domain.LocalDataLoadingActionStatusType#IN_PROGRESS local status} which are
     * linked to the given data loading operation are now considered <em>Stored</em> by upgrading its status to {@link com.calvitro.datahub.runtime.domain.LocalDataLoadingActionStatusType#STORED}.
     *
     * @param action must be a valid persistent data loading
     * @param pool a target pool
     */
    void completeDataLoadingAction(DataLoadingAction action, DataHubPool pool);

    /**
     * Completes a data loading action unexpectedly with {@link com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType#FAILED} status and
     * a current date as data loading end time. All raw items with the
     * {@link com.calvitro.datahub.runtime.domain.LocalDataLoadingActionStatusType#IN_PROGRESS local status} that corresponds to the given data loading action will have local
     * status set as {@link com.calvitro.datahub.runtime.domain.LocalDataLoadingActionStatusType#FAILED}
     *
     * @param action which identifies the action to be failed
     * @param pool which pool to mark failed
     */
    void failDataLoadingAction(DataLoadingAction action, DataHubPool pool);

    /**
     * Retrieves all currently in-progress data loading actions and rolls each of them back.
     *
     * @throws IllegalStateException if the data loading cannot be started
     */
    void rollbackInProgressActions();
}
