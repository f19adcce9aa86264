package com.calvitro.datahub.repository;

import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPoolAction;

import java.util.List;

/**
 * Repository for the type {@code DataHubPoolAction}
 *
 * All DataHubPoolActions will share some common derived queries, such as findByPool.
 * Inheriting this class will allow re-use of commonly shared derived query methods.
 *
 * @param <T> class implementing {@link DataHubPoolAction}
 */
public interface DataHubPoolActionRepository<T extends DataHubPoolAction> extends GenericRepository<T>
{
	/**
	 * Finds all the {@code T extends DataHubPoolAction} actions for the given {@link DataHubPool}.
	 *
	 * @param pool the pool for which the {@code T extends DataHubPoolAction} will be returned
	 * @return all the {@code T extends DataHubPoolAction} actions for the given {@link DataHubPool}
	 */
	List<T> findByPool(final DataHubPool pool);

}
