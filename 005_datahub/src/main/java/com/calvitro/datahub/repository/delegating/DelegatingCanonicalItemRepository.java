/*
 * Implements the canonical item repository by forwarding every call to either a caching or a JPA
 * repository, picked once after injection from the config service's in-memory flag. No interface
 * method adds logic of its own. Arguments, varargs arrays, return values and the checked
 * ValidationException from save all pass straight through, so behaviour in each mode is that of
 * the chosen delegate.
 */
package com.calvitro.datahub.repository.delegating;

import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.filter.CanonicalItemFilter;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.validation.ValidationException;

import java.util.List;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

public class DelegatingCanonicalItemRepository implements CanonicalItemRepository {

    private static final Logger logger = LoggerFactory.getLogger(DelegatingCanonicalItemRepository.class);

    private DataHubExtendedConfigService datahubConfig;
    /**
     * This is assigned only in initializeBean, and every forwarding method reads it, so none may
     * be called before that callback.
     */
    private CanonicalItemRepository delegate;

    private CanonicalItemRepository jpaRepository;
    /**
     * The candidate that is not chosen stays referenced but receives no calls from this class.
     */
    private CanonicalItemRepository cachingRepository;

    @PostConstruct
    public void initializeBean() {
        // The flag is read once, after Spring has applied the setters, so changing the config
        // later does not switch repositories.
        setDelegate(datahubConfig.isInMemoryMode() ? cachingRepository : jpaRepository);
        logger.info("{} selected.", delegate.getClass().getName());
    }

    @Override
    public void refresh(final CanonicalItem canonicalItem) {
        delegate.refresh(canonicalItem);
    }

    @Override
    public List<CanonicalItem> updateCompositionItemListStatus(final List<CanonicalItem> items, final CompositionStatusType newStatus) {
        // Returns whatever list the delegate returns, without copying it.
        return delegate.updateCompositionItemListStatus(items, newStatus);
    }


    @Override
    public List<CanonicalItem> findByPoolAndClassTypeOrdered(final DataHubPool pool, final String itemType) {
        // Any ordering comes from the delegate, not from this class.
        return delegate.findByPoolAndClassTypeOrdered(pool, itemType);
    }

    @Override
    public List<CanonicalItem> findByPoolAndIntegrationKey(final DataHubPool pool,
                                                           final String intKey,
                                                           final String type,
                                                           final CompositionStatusType... statuses) {

        // A call with no statuses arrives as an empty array, which is passed on unchanged for the
        // delegate to interpret.
        return delegate.findByPoolAndIntegrationKey(pool, intKey, type, statuses);
    }


    @Override
    public CanonicalItem findOneByPoolAndIntegrationKey(final DataHubPool pool,
                                                        final String intKey,
                                                        final String type,
                                                        final CompositionStatusType... statuses) {

        return delegate.findOneByPoolAndIntegrationKey(pool, intKey, type, statuses);
    }

    /**
     * The two findInPool overloads differ only in the page request type. Java picks one at compile
     * time from the caller's static argument type, and each forwards to the matching overload. A
     * DataHubPageable request and a DataHubIdBasedPageable request therefore reach different
     * delegate methods.
     */
    @Override
    public DataHubPage<CanonicalItem> findInPool(final String itemType,
                                                 final DataHubPool pool,
                                                 final DataHubPageable pageRequest,
                                                 final CanonicalItemFilter filter) {
        return delegate.findInPool(itemType, pool, pageRequest, filter);
    }

    @Override
    public DataHubPage<CanonicalItem> findInPool(final String itemType,
                                                 final DataHubPool pool,
                                                 final DataHubIdBasedPageable pageRequest,
                                                 final CanonicalItemFilter filter) {
        return delegate.findInPool(itemType, pool, pageRequest, filter);
    }

    @Override
    public DataHubPage<CanonicalItem> findComposedItems(final String type,
                                                        final DataHubPool pool,
                                                        final DataHubIdBasedPageable pageRequest,
                                                        final Optional<CompositionAction> latestAvailableComposition,
                                                        final CompositionStatusType... statuses) {
        // The Optional composition is handed over as is; this class never unwraps it.
        return delegate.findComposedItems(type, pool, pageRequest, latestAvailableComposition, statuses);
    }

    @Override
    public List<CanonicalItem> findNonPublished(final DataHubPool pool,
                                                final CanonicalItemFilter canonicalItemFilter) {
        return delegate.findNonPublished(pool, canonicalItemFilter);
    }


    @Override
    public DataHubPage<CanonicalItem> findByCompositionAction(final CompositionAction action,
                                                              final DataHubPageable pageRequest,
                                                              final CompositionStatusType... statuses) {
        return delegate.findByCompositionAction(action, pageRequest, statuses);
    }

    @Override
    public CanonicalItem save(final CanonicalItem item) throws ValidationException {
        // A ValidationException thrown by the delegate propagates to the caller unchanged.
        return delegate.save(item);
    }

    @Override
    public int save(final CompositionAction action, final DataHubPool pool, final List<CanonicalItem> canonicalItems) {
        // The int count returned is the delegate's own return value.
        return delegate.save(action, pool, canonicalItems);
    }

    @Override
    public int saveNewOrUpdateStatus(final List<CanonicalItem> items, final CompositionStatusType status) {
        return delegate.saveNewOrUpdateStatus(items, status);
    }

    @Override
    public CanonicalItem findCanonicalItem(final Long itemId) {
        // The lookup by id runs in whichever store the mode selected.
        return delegate.findCanonicalItem(itemId);
    }


    @Override
    public void targetItemCreationStarted(final long poolId) {
        // Takes a bare pool id rather than a DataHubPool and forwards it unchanged.
        delegate.targetItemCreationStarted(poolId);
    }

    /**
     * Clears the auto-publish data of a pool.
     *
     * @param poolId - a specific pool
     */
    @Override
    public void clearAutoPublishData(final long poolId) {
        delegate.clearAutoPublishData(poolId);
    }

    @Override
    public void deleteByCompositionAction(final CompositionAction action) {
        // Deletion is left wholly to the delegate, since this class holds no items of its own.
        delegate.deleteByCompositionAction(action);
    }

    /**
     * Together with the other two setters, this supplies the values initializeBean reads. Each
     * candidate can be any CanonicalItemRepository implementation.
     */
    @Required
    public void setJpaRepository(final CanonicalItemRepository jpaRepository) {
        this.jpaRepository = jpaRepository;
    }

    @Required
    public void setCachingRepository(final CanonicalItemRepository cachingRepository) {
        this.cachingRepository = cachingRepository;
    }

    @Required
    public void setDatahubConfig(final DataHubExtendedConfigService datahubConfig) {
        this.datahubConfig = datahubConfig;
    }

    /**
     * Private, so only initializeBean can change the target.
     */
    private void setDelegate(final CanonicalItemRepository repository) {
        this.delegate = repository;
    }
}
