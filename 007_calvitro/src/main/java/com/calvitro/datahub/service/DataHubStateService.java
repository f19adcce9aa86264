package com.calvitro.datahub.service;

import com.calvitro.datahub.shutdown.DataHubState;

/**
 * Interface to manage the state of the DataHub to support safe shutdown and suspend.
 */
public interface DataHubStateService {

	/**
	 * Gets the current state of the DataHub
	 *
	 */
	DataHubState getState();


}
