package com.calvitro.datahub.repository;

import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

import java.util.List;

/**
 * Raw Item Data Fragment repository
 */
public interface RawFragmentDataRepository {

	/**
	 * Saves Raw item data
	 * @param action the action associated to the raw item
	 * @param pool the pool associated to the raw item
	 * @param rawItemData the list of records to be inserted into the DB
	 */
	public void save(DataLoadingAction action, DataHubPool pool, List<RawFragmentData> rawItemData);
}
