/*
 * Builds pool working sets for in-memory mode by reusing another strategy and, for publication
 * only, wrapping its result. Composition and republication requests go straight to the injected
 * default strategy. Publication requests get an InMemoryPublicationWorkingSet built around the
 * default strategy's publication working set, the two item services and two sizes taken from the
 * configuration.
 */
package com.calvitro.datahub.service.pooling.delegating;

import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.pooling.InMemoryPublicationWorkingSet;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.pooling.WorkingSetCreationStrategy;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.RawItemService;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Required;

/**
 * Working set creation strategy using an in-memory working set for publication
 */
public class CachingWorkingSetCreationStrategy  implements WorkingSetCreationStrategy
{
    private RawItemService rawItemService;
    private CanonicalItemService canonicalItemService;
    /**
     * Supplies every working set this class returns or wraps, so it must be set before any find
     * method is called.
     */
    private WorkingSetCreationStrategy defaultWorkingSetCreationStrategy;
    private DataHubExtendedConfigService datahubConfig;

    @Override
    public PoolWorkingSet findWorkingSetForComposition(final DataHubPool pool, final CompositionAction action)
    {
        // Returned unchanged from the default strategy, because the in-memory handling here
        // applies only to publication.
        return defaultWorkingSetCreationStrategy.findWorkingSetForComposition(pool, action);
    }

    @Override
    public PoolWorkingSet findWorkingSetForPublication(final DataHubPool pool)
    {
        // The default strategy's publication working set is computed first, as a constructor
        // argument, and then wrapped. Page size and maximum publication action size are read from
        // the configuration on each call rather than cached, so each new working set sees the
        // current values.
        return new InMemoryPublicationWorkingSet(
                pool,
                Optional.empty(),
                canonicalItemService,
                rawItemService,
                defaultWorkingSetCreationStrategy.findWorkingSetForPublication(pool),
                datahubConfig.getPublicationPageSize(),
                datahubConfig.getMaxPublicationActionSize());
    }

    @Override
    public PoolWorkingSet findWorkingSetForRepublication(final DataHubPool pool)
    {
        return defaultWorkingSetCreationStrategy.findWorkingSetForRepublication(pool);
    }

    /**
     * @param rawItemService - raw item service instance
     */
    @Required
    public void setRawItemService(final RawItemService rawItemService) {
        this.rawItemService = rawItemService;
    }

    /**
     * @param canonicalItemService - canonical item service instance
     */
    @Required
    public void setCanonicalItemService(final CanonicalItemService canonicalItemService) {
        this.canonicalItemService = canonicalItemService;
    }

    /**
     * @param strategy - working set creation for default strategy instance
     */
    @Required
    public void setDefaultWorkingSetCreationStrategy(final WorkingSetCreationStrategy strategy) {
        this.defaultWorkingSetCreationStrategy = strategy;
    }

    /**
     * Sets DataHub configuration.
     * @param datahubConfig - the datahubConfig to set.
     */
    @Required
    public void setDatahubConfig(final DataHubExtendedConfigService datahubConfig) {
        this.datahubConfig = datahubConfig;
    }
}
