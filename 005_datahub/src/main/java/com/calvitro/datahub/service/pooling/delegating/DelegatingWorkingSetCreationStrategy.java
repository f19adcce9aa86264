/*
 * Chooses at startup between a caching and a default working set creation strategy and forwards
 * all three find methods to the chosen one. The setters must run first. initializeBean then reads
 * the in-memory mode flag and fixes delegate, and each find call passes pool and action through
 * unchanged.
 */
package com.calvitro.datahub.service.pooling.delegating;

import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.pooling.WorkingSetCreationStrategy;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Delegating strategy for working set creation
 */
public class DelegatingWorkingSetCreationStrategy implements WorkingSetCreationStrategy {

    private static final Logger logger = LoggerFactory.getLogger(DelegatingWorkingSetCreationStrategy.class);

    /**
     * Null until initializeBean or setDelegate runs, so any find call before then throws
     * NullPointerException.
     */
    private WorkingSetCreationStrategy delegate;
    private WorkingSetCreationStrategy cachingStrategy;
    private WorkingSetCreationStrategy defaultStrategy;
    private DataHubExtendedConfigService datahubConfig;

    @PostConstruct
    public void initializeBean() {
        // In-memory mode true selects cachingStrategy and false selects defaultStrategy.
        setDelegate(datahubConfig.isInMemoryMode() ? cachingStrategy : defaultStrategy);
        // Logs the simple class name. If the selected strategy is null, this line throws during
        // startup.
        logger.info("{} selected", delegate.getClass().getSimpleName());
    }

    @Override
    public PoolWorkingSet findWorkingSetForComposition(
            final DataHubPool pool, final CompositionAction action) {
        return delegate.findWorkingSetForComposition(pool, action);
    }

    @Override
    public PoolWorkingSet findWorkingSetForPublication(final DataHubPool pool) {
        return delegate.findWorkingSetForPublication(pool);
    }

    @Override
    public PoolWorkingSet findWorkingSetForRepublication(final DataHubPool pool) {
        return delegate.findWorkingSetForRepublication(pool);
    }

    /**
     * Public, so the chosen strategy can be replaced after initialization regardless of the
     * configured mode.
     */
    public void setDelegate(final WorkingSetCreationStrategy delegate) {
        this.delegate = delegate;
    }

    @Required
    public void setDefaultStrategy(final WorkingSetCreationStrategy strategy){
        this.defaultStrategy = strategy;
    }
    @Required
    public void setCachingStrategy(final WorkingSetCreationStrategy cachingStrategy){
        this.cachingStrategy = cachingStrategy;
    }

    @Required
    public void setDatahubConfig(final DataHubExtendedConfigService datahubConfig){
        this.datahubConfig = datahubConfig;
    }


}
