package com.calvitro.datahub.facade.configuration;

import com.calvitro.datahub.dto.metadata.TargetSystemData;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;

/**
 * Facade service for managing target systems.
 */
public interface TargetSystemFacade
{
	/**
	 * Finds all target systems.
	 *
	 * @param pageRequest
	 *           contains page information for paged results
	 *
	 * @return page of target systems
	 */
	DataHubPage<TargetSystemData> getTargetSystems(DataHubPageable pageRequest);
}
