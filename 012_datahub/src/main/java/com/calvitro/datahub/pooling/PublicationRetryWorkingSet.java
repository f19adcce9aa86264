package com.calvitro.datahub.pooling;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.publication.PublicationRetryService;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The working set used by the republication strategy
 */
public class PublicationRetryWorkingSet extends AbstractPagedPublicationWorkingSet {

    private static final Logger log = LoggerFactory.getLogger(PublicationRetryWorkingSet.class);

    private static final String ONLY_FOR_PUBLICATION = "This working set is only for Publication";

    private final PublicationRetryService publicationRetryService;

    /**
     * Shadows the inherited pageSize with the same value; code in this class reads this copy.
     */
    private final int pageSize;

    /**
     * Constructs the PublicationRetryWorkingSet
     *
     * @param publicationRetryService the publication retry service
     * @param pool the pool processing
     * @param canService the canonical item service
     * @param pageSize the size of an individual page
     * @param maxCompositionActionSize the size of the composition actions, or -1 if all available items should be processed
     */
    public PublicationRetryWorkingSet(final PublicationRetryService publicationRetryService, final DataHubPool pool,
                                      final CanonicalItemService canService, final int pageSize, final int maxCompositionActionSize) {
        super(pool, canService, pageSize, maxCompositionActionSize);

        Preconditions.checkArgument(publicationRetryService != null, "PublicationRetryService is required and cannot be null");

        this.publicationRetryService = publicationRetryService;
        this.pageSize = pageSize;
    }

    /**
     * Not supported by this working set
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public Optional<CompositionAction> getCompositionAction() {
        // These overrides throw with a fixed message rather than the inherited one naming the
        // class.
        throw new UnsupportedOperationException(ONLY_FOR_PUBLICATION);
    }

    /**
     * Returns an empty page
     *
     * @param itemType type of the page, usually the class simple name
     * @param pageRequest the page request
     * @param statuses the composition statuses to filter items with
     * @return an empty page with the page size of the request
     */
    @Override
    protected DataHubPage<CanonicalItem> retrievePageData(final String itemType, final DataHubIdBasedPageable pageRequest,
                                                          final CompositionStatusType[] statuses) {
        // Always empty, so the inherited getNextCanonicalItemPage without a target system always
        // returns an empty list and stores no page.
        return new DefaultDataHubPage<>(pageRequest.getPageSize(), 1, Collections.emptyList());
    }

    /**
     * {@inheritDoc}
     *
     * @return the new Page Request
     */
    @Override
    protected DataHubIdBasedPageable createPageRequest(final String itemType, final TargetSystem targetSystem) {
        // The target system is ignored. The first request for a type starts from id 0 and later
        // ones from its stored page; no tracker is read.
        return createPageRequest(itemType);
    }

    /**
     * Retrieves all failed publications
     * @param itemType type of the page, usually the class simple name
     * @param targetSystem the {@link TargetSystem}
     * @param pageRequest the page request
     * @param statuses the composition statuses to filter items with
     * @return the page of failed publications
     */
    @Override
    protected DataHubPage<CanonicalItem> retrievePageData(final String itemType, final TargetSystem targetSystem,
                                                          final DataHubIdBasedPageable pageRequest, final CompositionStatusType[] statuses) {
        // Statuses are not passed on; they are only checked for consistency before loading.
        return findPublishableCanonicalItems(itemType, targetSystem, pageRequest);
    }

    /**
     * Not supported by this working set
     *
     * @param itemClass the {@link RawItem} class
     * @param statuses the {@link RawItemStatusType}
     * @throws UnsupportedOperationException always
     */
    @Override
    public <T extends RawItem> ImmutableList<T> getNextRawItemPage(final Class<T> itemClass,
                                                                   final RawItemStatusType... statuses) {
        throw new UnsupportedOperationException(ONLY_FOR_PUBLICATION);
    }

    /**
     * Not supported by this working set
     * @param itemType type of the page, usually the class simple name
     * @param statuses the {@link RawItemStatusType}
     * @throws UnsupportedOperationException always
     */
    @Override
    public ImmutableList<RawItem> getNextRawItemPage(final String itemType, final RawItemStatusType... statuses) {
        throw new UnsupportedOperationException(ONLY_FOR_PUBLICATION);
    }

    /**
     * Not supported by this working set
     * @throws UnsupportedOperationException always
     */
    @Override
    public List<DataLoadingAction> getActionList() {
        throw new UnsupportedOperationException(ONLY_FOR_PUBLICATION);
    }

    /*
     * Looks up the canonical items to republish for the item type and target system.
     */
    protected DataHubPage<CanonicalItem> findPublishableCanonicalItems(final String itemType, final TargetSystem targetSystem,
                                                                            final DataHubIdBasedPageable pageRequest) {
        // Paging is left to the retry service through pageRequest; the pool comes from the working
        // set.
        List<CanonicalItem> publishableItems = publicationRetryService.findCanonicalItemsForRepublication(itemType, targetSystem, pageRequest, getPool());
        log.trace("Retrieved composed canonical {} items of type {} from Retry", publishableItems.size(), itemType);
        log.trace("Filtered publishable canonical {} items of type {} ", publishableItems.size(), itemType);
        // Always page 1 with the total equal to the items found. An empty result leaves the stored
        // page unchanged in registerPage.
        return new DefaultDataHubPage<>(pageSize, 1, publishableItems.size(), publishableItems);
    }

    @Override
    public ImmutableList<CanonicalItem> getNextCanonicalItemPage(final String itemType, final TargetSystem targetSystem,
                                                                 final CompositionStatusType... statuses) {
        // Unlike the publication working set, no maxActionSize check is made here;
        // canonicalItemsProcessed still grows but limits nothing.
        validateStatuses(statuses);

        final DataHubIdBasedPageable pageRequest = createPageRequest(itemType, targetSystem);
        final DataHubPage<CanonicalItem> page =  retrievePageData(itemType, targetSystem, pageRequest, statuses);

        // No tracker is moved; position lives only in the stored page for the type.
        return registerPage(itemType, page);
    }
}
