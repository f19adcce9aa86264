package com.calvitro.datahub.service.publication;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.List;

/**
 * Creates retry entries for the publication and finds the canonical items to republish
 */
public interface PublicationRetryService
{
	/**
	 * Creates the retry entries for the given <code>TargetSystemPublication</code>
	 *
	 * @param targetSystemPublication
	 * 		the publication to find data that need to be retried for a given time period it will deduct the retry time
	 * from now to decide which data has to be considered as "retry-able"
	 */
	void manageRetriesForPublication(TargetSystemPublication targetSystemPublication);

	/**
	 * Removes all the existing retry entries for a list of canonical items
	 *
	 * @param canonicalItems
	 * 		a list of <code>CanonicalItem</code> to remove the retry entries for
	 */
	void removeRetriesForCanonicalItems(List<? extends CanonicalItem> canonicalItems);

	/**
	 * Finds the pageable list of canonical items to retry for a given type code, target system and pool
	 *
	 * @param typeCode
	 * 		the type code to search for
	 * @param targetSystem
	 * 		the target system containing the retry entries
	 * @param pageable
	 * 		a <code>DataHubIdBasedPageable</code>
	 * @param pool
	 * 		the pool containing the retry entries
	 * @return a pageable list of canonical items to retry for the given parameters
	 */
	List<CanonicalItem> findCanonicalItemsForRepublication(String typeCode, TargetSystem targetSystem,
	                                                       DataHubIdBasedPageable pageable, DataHubPool pool);

	/**
	 * Removes retry entries that repeat another entry for the same canonical item and target system, once a
	 * publication action has completed.
	 *
	 * @param actionId
	 * 		the id of the completed publication action
	 */
	void removeDuplicateItems(long actionId);
}
