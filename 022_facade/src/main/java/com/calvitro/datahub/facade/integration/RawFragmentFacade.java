package com.calvitro.datahub.facade.integration;

import com.calvitro.datahub.dto.integration.RawFragmentData;

import java.util.List;

/**
 * Facade for raw item fragment service
 *
 */
public interface RawFragmentFacade
{
	/**
	 * creates a list of RawFragments
	 *
	 * @param rawFragmentDataList
	 *           list of raw item fragments
	 */
	void createItems(List<RawFragmentData> rawFragmentDataList);
}
