/*
 * Forwards all target item queries and saves to either a caching or a JPA repository, chosen once
 * at bean initialization from the in-memory mode setting. Spring injects both candidates and the
 * config through the setters, and initializeBean stores one of them in delegate. Each method then
 * passes its arguments through untouched. The overloads differ only in whether they take one
 * publication or a collection, and in which pageable type they use. Results come back from the
 * delegate unchanged.
 */
package com.calvitro.datahub.repository.delegating;

import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.TargetItemRepository;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.Collection;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 *  Selects strategy for saving target items (JPA or in-memory caching)
 */
public class DelegatingTargetItemRepository implements TargetItemRepository
{
    private static final Logger logger = LoggerFactory.getLogger(DelegatingTargetItemRepository.class);
    /**
     * Null until initializeBean runs. Because the setter is private, only initialization can set
     * it.
     */
    private TargetItemRepository delegate;
    private TargetItemRepository jpaRepository;
    private TargetItemRepository cachingRepository;
    private DataHubExtendedConfigService datahubConfig;

    /**
     * Method is executed when all bean properties are set.
     */
    @PostConstruct
    public void initializeBean(){
        // True from isInMemoryMode selects cachingRepository and false selects jpaRepository. The
        // choice is not revisited if the configuration changes later.
        setDelegate(datahubConfig.isInMemoryMode() ? cachingRepository : jpaRepository);
        // Throws if the selected candidate was not injected, since delegate is then null.
        logger.info("{} selected.", delegate.getClass().getName());
    }

    @Override
    public List<TargetItem> findByPublication(final String targetItemType, final TargetSystemPublication publication)
    {
        // Java picks among these overloads at compile time from the static argument types. An
        // argument declared as a Collection reaches the collection overload even when it holds
        // only one publication.
        return delegate.findByPublication(targetItemType, publication);
    }

    @Override
    public List<TargetItem> findByPublication(final String targetItemType,
                                              final Collection<? extends TargetSystemPublication> publications)
    {
        // The wildcard lets callers pass a collection typed with any subtype of
        // TargetSystemPublication.
        return delegate.findByPublication(targetItemType, publications);
    }

    @Override
    public DataHubPage<TargetItem> findByPublication(
            final String targetItemType, final TargetSystemPublication publication, final DataHubPageable dataHubPageable)
    {
        return delegate.findByPublication(targetItemType, publication, dataHubPageable);
    }

    @Override
    public DataHubPage<TargetItem> findByPublication(
            final String targetItemType,
            final Collection<? extends TargetSystemPublication> publications,
            final DataHubPageable dataHubPageable)
    {
        return delegate.findByPublication(targetItemType, publications, dataHubPageable);
    }

    @Override
    public DataHubPage<TargetItem> findByPublication(final String targetItemType,
                                                     final TargetSystemPublication publication,
                                                     final DataHubIdBasedPageable pageable)
    {
        // DataHubIdBasedPageable is a different parameter type from DataHubPageable, so these are
        // separate overloads. Which one runs depends on the declared type of the pageable
        // argument.
        return delegate.findByPublication(targetItemType, publication, pageable);
    }

    @Override
    public DataHubPage<TargetItem> findByPublication(final String targetItemType,
                                                     final Collection<? extends TargetSystemPublication> publications,
                                                     final DataHubIdBasedPageable pageable)
    {
        return delegate.findByPublication(targetItemType, publications, pageable);
    }

    @Override
    public List<TargetItem> findTargetItemsByPublication(final String targetItemType,
                                                         final TargetSystemPublication publication,
                                                         final DataHubIdBasedPageable pageable)
    {
        // Returns a plain List instead of a DataHubPage, so callers get the delegate's items
        // without any page metadata.
        return delegate.findTargetItemsByPublication(targetItemType, publication, pageable);
    }

    @Override
    public List<TargetItem> findTargetItemsByPublication(final String targetItemType,
                                                         final Collection<? extends TargetSystemPublication> publications,
                                                         final DataHubIdBasedPageable pageable)
    {
        return delegate.findTargetItemsByPublication(targetItemType, publications, pageable);
    }

    @Override
    public List<TargetItem> save(final List<TargetItem> items)
    {
        return delegate.save(items);
    }

    @Override
    public TargetItem save(final TargetItem targetItem)
    {
        return delegate.save(targetItem);
    }

    @Required
    public void setJpaRepository(final TargetItemRepository jpaRepository) {
        this.jpaRepository = jpaRepository;
    }

    @Required
    public void setCachingRepository(final TargetItemRepository cachingRepository) {
        this.cachingRepository = cachingRepository;
    }

    @Required
    public void setDatahubConfig(final DataHubExtendedConfigService datahubConfig) {
        this.datahubConfig = datahubConfig;
    }

    private void setDelegate(final TargetItemRepository delegate){
        this.delegate = delegate;
    } 
}
