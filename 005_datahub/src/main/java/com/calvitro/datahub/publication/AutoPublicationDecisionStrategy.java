package com.calvitro.datahub.publication;

import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.List;

/**
 * Callers treat an empty list as no auto-publishing and call isEmpty directly, so implementations
 * must never return null.
 */
public interface AutoPublicationDecisionStrategy
{

	/**
	 * Returns a list of target system names that should be auto-published for a Pool
	 * @param dataHubPool a pool
	 * @return list of target system names
	 */
	List<String> getTargetSystemsForAutoPublishing(DataHubPool dataHubPool);

}
