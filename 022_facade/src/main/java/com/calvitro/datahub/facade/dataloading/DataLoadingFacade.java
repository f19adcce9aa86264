package com.calvitro.datahub.facade.dataloading;

import com.calvitro.datahub.dto.dataloading.DataLoadingActionData;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;

/**
 * DataLoadingFacade service for managing DataLoadingActions for dataloading
 */
public interface DataLoadingFacade
{
	/**
	 * Retrieves the data loading actions of the given pool
	 *
	 * @param pageable
	 *           pagination information
	 * @param poolName
	 *           the pool name
	 * @return a page containing data loading actions
	 */
	DataHubPage<DataLoadingActionData> getDataLoadingActions(DataHubPageable pageable, String poolName);

}
