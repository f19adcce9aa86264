/*
 * Routes every composition action repository call to one of two injected repositories, picked once
 * at startup. Spring injects the config, the JPA repository and the caching repository through the
 * setters. initializeBean then reads isInMemoryMode and stores the chosen repository in delegate.
 * Each interface method forwards its arguments unchanged and returns the delegate's result. No
 * method adds its own checks, so null, empty or unknown ids behave exactly as they do in the
 * selected repository.
 */
package com.calvitro.datahub.repository.delegating;

import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.filter.CompositionActionFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.CompositionActionRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.List;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Composition action repository delegating to the JPA or in-memory caching repository depending on configuration
 */
public class DelegatingCompositionActionRepository implements CompositionActionRepository
{
    private static final Logger logger = LoggerFactory.getLogger(DelegatingCompositionActionRepository.class);
    private DataHubExtendedConfigService datahubConfig;
    /**
     * The repository every call is forwarded to. It is null until initializeBean or setDelegate
     * runs, so any call before then throws NullPointerException.
     */
    private CompositionActionRepository delegate;
    /**
     * These two are only candidates. After initialization they are not read again, so replacing
     * them later does not change routing.
     */
    private CompositionActionRepository jpaRepository;
    private CompositionActionRepository cachingRepository;

    /**
     * Method is executed when all bean properties are set.
     */
    @PostConstruct
    public void initializeBean(){
        // This runs after the setters, which is why datahubConfig can be read here. In-memory mode
        // true selects cachingRepository and false selects jpaRepository. The mode is read only
        // once, so a later config change does not switch repositories.
        setDelegate(datahubConfig.isInMemoryMode() ? cachingRepository : jpaRepository);
        // If the chosen candidate was never injected, delegate is null and this getClass call
        // throws, stopping bean startup. Otherwise the simple class name of the selected
        // repository is logged.
        logger.info("{} selected.", delegate.getClass().getSimpleName());
    }

    @Override
    public DataHubPage<CompositionAction> findAllOrderedByEndTimeDesc(final DataHubPageable pageable, final CompositionActionFilter filter)
    {
        return delegate.findAllOrderedByEndTimeDesc(pageable, filter);
    }

    @Override
    public Optional<CompositionAction> findLatestCompletedCompositionAction(final DataHubPool pool)
    {
        return delegate.findLatestCompletedCompositionAction(pool);
    }

    @Override
    public DataHubPage<CompositionAction> findAllOrderedByIdAsc(final DataHubPageable dataHubPageable, final CompositionActionFilter filter)
    {
        return delegate.findAllOrderedByIdAsc(dataHubPageable, filter);
    }

    @Override
    public CompositionAction completeAction(final long actionId, final CompositionActionStatusType newStatus, final long canonicalItemCount)
    {
        return delegate.completeAction(actionId, newStatus, canonicalItemCount);
    }

    @Override
    public List<CompositionAction> findByPool(final DataHubPool pool)
    {
        return delegate.findByPool(pool);
    }

    @Override
    public CompositionAction findOne(final Long id)
    {
        return delegate.findOne(id);
    }

    @Override
    public List<CompositionAction> findAll()
    {
        return delegate.findAll();
    }

    @Override
    public CompositionAction createNew()
    {
        return delegate.createNew();
    }

    @Override
    public CompositionAction save(final CompositionAction item)
    {
        return delegate.save(item);
    }

    @Override
    public CompositionAction saveAndFlush(final CompositionAction item)
    {
        return delegate.saveAndFlush(item);
    }

    @Override
    public void save(final Iterable<CompositionAction> items)
    {
        delegate.save(items);
    }

    @Override
    public void flush()
    {
        delegate.flush();
    }

    @Override
    public void delete(final CompositionAction item)
    {
        delegate.delete(item);
    }

    @Override
    public void delete(final Iterable<CompositionAction> items)
    {
        delegate.delete(items);
    }

    @Override
    public void deleteAll()
    {
        delegate.deleteAll();
    }

    /**
     * exists takes a String id while findOne takes a Long. Both are passed to the delegate without
     * conversion.
     */
    @Override
    public boolean exists(final String id)
    {
        return delegate.exists(id);
    }

    @Required
    public void setDatahubConfig(final DataHubExtendedConfigService datahubConfig) {
        this.datahubConfig = datahubConfig;
    }

    @Required
    public void setJpaRepository(final CompositionActionRepository jpaRepository) {
        this.jpaRepository = jpaRepository;
    }

    @Required
    public void setCachingRepository(final CompositionActionRepository cachingRepository) {
        this.cachingRepository = cachingRepository;
    }

    /**
     * Public, so callers can replace the selected repository after initialization and bypass the
     * in-memory mode choice. It does not update jpaRepository or cachingRepository.
     */
    public void setDelegate(final CompositionActionRepository delegate) {
        this.delegate = delegate;
    }
}
