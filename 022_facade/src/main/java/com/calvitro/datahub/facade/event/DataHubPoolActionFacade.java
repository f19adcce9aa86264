package com.calvitro.datahub.facade.event;

import com.calvitro.datahub.dto.event.CompositionActionData;
import com.calvitro.datahub.dto.event.PoolActionData;
import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.lifecycle.DataHubState;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;

import java.util.List;

/**
 * DataHubPoolActionFacade service for managing composition and publication actions
 */
public interface DataHubPoolActionFacade
{
	/**
	 * Retrieves the Pool Actions with the provided pool name.
	 * 
	 * @param poolName
	 *           pool name
	 * @return returns a list containing the ActionData
	 * 
	 */
	List<PoolActionData> getPoolActionsForPool(String poolName);

	/**
	 * Retrieves all of the composition actions.
	 *
	 * @param poolName
	 *           the name of the pool for which to retrieve actions. Optional; if null, retrieves composition actions
	 *           for all pools.
	 * @return returns a list of CompositionActionData
	 *
	 */
	List<CompositionActionData> getCompositionActions(String poolName);

	/**
	 * Retrieves all of the composition actions.
	 *
	 * @param pageable
	 *           pagination information
	 * @param poolName
	 *           the name of the pool for which to retrieve actions. Optional; if null, retrieves composition actions
	 *           for all pools.
	 * @return a page containing composition actions
	 */
	DataHubPage<CompositionActionData> getCompositionActions(DataHubPageable pageable, String poolName);

	/**
	 * Retrieves the publication actions
	 *
	 * @param poolName
	 *           the name of the pool for which to retrieve actions. Optional; if null, retrieves publication actions
	 *           for all pools.
	 * @return returns a list of PublicationActionData
	 * @deprecated Use {@link #getPublicationActions(DataHubPageable, String)} instead, with pagination information.
	 */
	@Deprecated
	List<PublicationActionData> getPublicationActions(String poolName);

	/**
	 * Retrieves the publication actions
	 *
	 * @param pageable
	 *           pagination information
	 * @param poolName
	 *           the name of the pool for which to retrieve actions. Optional; if null, retrieves publication actions
	 *           for all pools.
	 * @return a page containing publication actions
	 */
	DataHubPage<PublicationActionData> getPublicationActions(DataHubPageable pageable, String poolName);

	/**
	 * Retrieves the publication action with the provided id.
	 *
	 * @param poolName
	 *           pool name
	 * @param publicationId
	 *           publication id
	 * @return returns the ActionData
	 */
	PublicationActionData getPublicationAction(String poolName, long publicationId);

	/**
	 * Get the composition action by Id and pool name
	 *
	 * @param poolName
	 * @param compositionId
	 * @return CompositionActionData
	 */
	CompositionActionData getCompositionAction(String poolName, long compositionId);

	/**
	 * Creates a publication action for the given pool
	 * 
	 * @param publicationActionData
	 * @param dataPoolName
	 * @return the created publication action
	 */
	PublicationActionData createPublicationAction(PublicationActionData publicationActionData, String dataPoolName);

	/**
	 * Creates a composition action
	 *
	 * @param compositionActionData
	 * @return the created composition action
	 */
	CompositionActionData createCompositionAction(CompositionActionData compositionActionData);

	/**
	 * Retrieves {@link ErrorData} got while executing a composition action
	 * 
	 * @param compositionActionId
	 * @param pageable
	 * @return a page containing composition errors
	 */
	DataHubPage<ErrorData> getCompositionErrors(long compositionActionId, DataHubPageable pageable);

	/**
	 * Retrieves data hub current state.
	 * 
	 * @return {@link DataHubState}
	 */
	DataHubState getDataHubState();

}
