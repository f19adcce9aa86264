package com.calvitro.datahub.pooling;

import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;

/**
 * Interface used to generate instances of the {@link PoolWorkingSet} implementations used for certain working set invocation
 * points within data hub processing. Note much responsibility is shifted here to the interface implementation to properly
 * construct the working set and apply proper page loading strategies.
 */
public interface WorkingSetCreationStrategy {

    /**
     * Finds the working set created by this implementation strategy for a given data hub pool. Implementation
     * responsibilities include not only creating the working set, but tracking its page loading state through its life
     * cycle.
     *
     * @param dataHubPool the pool that the working set is being created for
     * @param compAction the composition action that the working set is being created for
     * @return the working set supporting processing for a given pool and composition action
     */
    PoolWorkingSet findWorkingSetForComposition(DataHubPool dataHubPool, CompositionAction compAction);

    /**
     * Finds the working set created by this implementation strategy for a given data hub pool. Implementation
     * responsibilities include not only creating the working set, but tracking its page loading state through its life
     * cycle.
     *
     * @param dataHubPool the pool that the working set is being created for
     * @return the working set supporting processing for a given pool
     */
    PoolWorkingSet findWorkingSetForPublication(DataHubPool dataHubPool);

    /**
     * Finds the working set created by this implementation strategy for a given data hub pool. Implementation
     * responsibilities include not only creating the working set, but tracking its page loading state through its life
     * cycle.
     *
     * @param dataHubPool the pool that the working set is being created for
     * @return the working set supporting processing for a given pool
     */
    PoolWorkingSet findWorkingSetForRepublication(DataHubPool dataHubPool);
}
