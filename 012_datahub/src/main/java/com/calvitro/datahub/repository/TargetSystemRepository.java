package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;

/**
 * Repository for management of target systems.
 */
public interface TargetSystemRepository extends GenericRepository<TargetSystem>
{

	/**
	 * Finds target system by name.
	 *
	 * @param name the name of the target system
	 * @return target system
	 */
	TargetSystem findByTargetSystemName(String name);

	/**
	 * Finds all target systems in a paged fashion
	 * @param dataHubPageable - page size and page number to retrieve
	 * @return a page of {@link com.calvitro.datahub.domain.TargetSystem}'s
	 */
	DataHubPage<TargetSystem> findAll(DataHubPageable dataHubPageable);

}
