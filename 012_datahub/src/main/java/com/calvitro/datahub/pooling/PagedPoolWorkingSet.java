/*
 * Base class for the paged pool working sets used in composition, publication and retry. The
 * constructor rejects a null pool or canonical item service and stores the page size and the
 * maximum action size, where -1 means no limit. Subclasses in this package read these
 * package-private fields directly. The page, reset, action-list and composition-action methods
 * here all throw UnsupportedOperationException naming the runtime class, so each subclass
 * overrides only the operations it supports.
 */
package com.calvitro.datahub.pooling;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.List;
import java.util.Optional;

import javax.annotation.concurrent.Immutable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An abstract PoolWorkingSet base implementation. Paging is done on an integer page size. Operations not supported by a
 * sub-implementation throw {@link UnsupportedOperationException}.
 */
@Immutable
public abstract class PagedPoolWorkingSet implements PoolWorkingSet {
    private static final Logger logger = LoggerFactory.getLogger(PagedPoolWorkingSet.class);

    /**
     * Stored without checks; subclasses use it as the size of each page request and of the pages
     * they build.
     */
    final int pageSize;

    /**
     * Caps the items handed out across all pages of one working set; subclasses compare a running
     * count against it before fetching. With 100 and pages of 40, calls return 40, 40, 40 (the
     * third starts at count 80) and then empty, so the total can exceed the cap by up to one page.
     */
    final int maxActionSize;

    final DataHubPool pool;

    final CanonicalItemService canonicalItemService;

    /**
     * Package-private, so only classes in this package can extend it. Preconditions throws
     * IllegalArgumentException before any field is set if either argument is null.
     */
    PagedPoolWorkingSet(final DataHubPool dataHubPool, final CanonicalItemService canService, final int pageSize, final int maxActionSize) {
        Preconditions.checkArgument(dataHubPool != null, "Pool cannot be null for a working set");

        Preconditions.checkArgument(canService != null, "CanonicalItemService is required and cannot be null");

        this.pool = dataHubPool;
        this.canonicalItemService = canService;

        this.pageSize = pageSize;

        this.maxActionSize = maxActionSize;

        logger.trace("PagedPoolWorkingSet created for pool {}", pool);
    }

    public DataHubPool getPool() {
        return this.pool;
    }

    /**
     * Gets back the page size associated with this working set
     *
     * @return the page size associated with this working set
     */
    public int getPageSize() {
        return this.pageSize;
    }

    public int getMaxCompositionActionSize() {
        return this.maxActionSize;
    }

    /**
     * @return {@code true} in case composition should process all available raw items, otherwise (in case limited
     * max action size is configured) returns {@code false}.
     */
    boolean isMaxActionSizeUnlimited() {
        // Only exactly -1 counts as unlimited. Zero or other negative values are treated as
        // limits: with 0, a subclass's count of 0 already satisfies count >= 0, so it returns
        // nothing.
        return maxActionSize == -1;
    }

    public CanonicalItemService getCanonicalItemService() {
        return canonicalItemService;
    }

    @Override
    public List<DataLoadingAction> getActionList() {
        // Default for working sets without data loading actions; a subclass that has them
        // overrides this.
        throw new UnsupportedOperationException(this.getClass() + " does not support method getActionList()");
    }

    @Override
    public Optional<CompositionAction> getCompositionAction() {
        throw new UnsupportedOperationException(this.getClass() + " does not support method getCompositionAction()");
    }

    /**
     * Subclasses that support reset drop their stored page for the type, so the next fetch starts
     * again from the first page.
     */
    public <T extends CanonicalItem> void resetCanonicalItemPage(final Class<T> itemClass) {
        throw new UnsupportedOperationException(this.getClass() + " does not support method resetCanonicalItemPage(final Class<T> itemClass)");
    }

    @Override
    public void resetCanonicalItemPage(final String type) {
        throw new UnsupportedOperationException(this.getClass() + " does not support method resetCanonicalItemPage(final String type)");
    }

    /**
     * The Class overloads are overridden by subclasses to delegate to the String variant using the
     * class's simple name, so both forms share one page state per type name.
     */
    public <T extends CanonicalItem> ImmutableList<T> getNextCanonicalItemPage(final Class<T> itemClass,
                                                                               final CompositionStatusType... statuses) {
        throw new UnsupportedOperationException(this.getClass() + " does not support method getNextCanonicalItemPage(final Class<T> "
                                                        + "itemClass, final CompositionStatusType... statuses)");
    }

    public ImmutableList<CanonicalItem> getNextCanonicalItemPage(final String itemType, final CompositionStatusType... statuses) {
        throw new UnsupportedOperationException(this.getClass() + " does not support method getNextCanonicalItemPage(final String "
                                                        + "itemType, final CompositionStatusType... statuses)");
    }

    @Override
    public ImmutableList<CanonicalItem> getNextCanonicalItemPage(String itemType, TargetSystem targetSystem,
                                                                 CompositionStatusType... statuses) {
        throw new UnsupportedOperationException(this.getClass() + " does not support method getNextCanonicalItemPage(final String "
                                                        + "itemType, final TargetSystem targetSystem, final CompositionStatusType... statuses)");
    }

    public <T extends RawItem> ImmutableList<T> getNextRawItemPage(final Class<T> itemClass,
                                                                              final RawItemStatusType... statuses) {
        throw new UnsupportedOperationException(this.getClass() + " does not support method getNextRawItemPage(final Class<T> itemClass, "
                                                        + "final RawItemStatusType... statuses)");
    }

    @Override
    public ImmutableList<RawItem> getNextRawItemPage(final String itemType,
                                                     final RawItemStatusType... statuses) {
        throw new UnsupportedOperationException(this.getClass() + " does not support method getNextRawItemPage(final String itemType, "
                                                        + "final RawItemStatusType... statuses)");
    }
}
