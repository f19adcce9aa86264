package com.calvitro.datahub.service.config;

import java.util.List;

/**
 * A service to retrieve target system IDs pertaining to some pool ID.
 */
public interface TargetSystemPublicationConfigService
{

	/**
	 * Gets target system IDs associated with the pool identified by poolId
	 *
	 * @param poolId ID of the pool to retrieve target system IDs for
	 * @return IDs of target systems that pertain to the specific pool
	 */
	List<String> getTargetSystemsForPool(String poolId);

}
