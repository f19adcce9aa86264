package com.calvitro.datahub.service;

import com.calvitro.datahub.filter.DataLoadingFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

/**
 * A convenience service used to query information about data loading actions.
 */
public interface DataLoadingService {

    /**
     * Creates a failed {@link DataLoadingAction} instance for a specific {@link DataHubFeed} and
     * an import <code>actionId</code>.
     *
     * @param feed     a {@link DataHubFeed} instance
     * @param actionId an action identifier of the action to be created
     * @param message  a message related to the failed action
     * @return a {@link DataLoadingAction} instance.
     */
    DataLoadingAction createFailedAction(DataHubFeed feed, Long actionId, String message);


    /**
     * Search for a list of data loading actions that matches filter criteria and paging.
     * @param pageable paging with sort information
     * @param filter filtering criteria
     * @return data loading action list
     */
    DataHubPage<DataLoadingAction> findAll(DataHubPageable pageable, DataLoadingFilter filter);
}
