package com.calvitro.datahub.service.integration;

import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

/**
 * Converts specified {@link RawFragmentData} objects into instances of the corresponding {@link RawItem} and re-saves
 * them with the Data Hub {@link RawItemRepository}.
 */
public interface RawFragmentConversionService
{
	/**
	 * Creates a new {@link RawItem} instance in specified {@link DataHubPool} by converting specified
	 * {@link RawFragmentData raw fragment} to the internal representation.
	 * 
	 * @param fragmentData
	 *           non-{@code null} fragment data, expected to be valid
	 * @param pool
	 *           non-{@code null} data pool
	 * @param dataLoadingAction
	 *           the data loading action that processed the raw fragment
	 * @return the raw item that was created
	 * @throws RawFragmentConversionException
	 *            if specified fragment data is not valid or cannot be persisted
	 */
	RawItem createItem(final RawFragmentData fragmentData, final DataHubPool pool, final DataLoadingAction dataLoadingAction)
			throws RawFragmentConversionException;

	/**
	 * Creates a new {@link RawItem} instance in specified {@link DataHubPool} by converting specified
	 * {@link RawFragmentData raw fragment} to the internal representation.
	 * 
	 * @param fragmentData
	 *           non-{@code null} fragment data, expected to be valid
	 * @param pool
	 *           non-{@code null} data pool
	 * @return the raw item that was created
	 * @throws RawFragmentConversionException
	 *            if specified fragment data is not valid or cannot be persisted
	 */
	RawItem createItem(final RawFragmentData fragmentData, final DataHubPool pool) throws RawFragmentConversionException;
}
