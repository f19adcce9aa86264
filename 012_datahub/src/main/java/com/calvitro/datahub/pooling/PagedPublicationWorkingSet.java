package com.calvitro.datahub.pooling;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.publication.PublicationTracker;
import com.calvitro.datahub.service.publication.TypeTargetSystemPoolKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Working set holding the publication workload of a Data Hub pool. The Working Set returns batches of canonical items,
 * based on the page size.
 */
@Immutable
public class PagedPublicationWorkingSet extends AbstractPagedPublicationWorkingSet {

    private static final Logger logger = LoggerFactory.getLogger(PagedPublicationWorkingSet.class);

    private final PublicationTracker publicationTracker;

    /**
     * When empty, the target-system retrieval skips the query and yields an empty page.
     */
    private final Optional<CompositionAction> latestAvailableComposition;

    /**
     * Item types listed here never move the publication tracker; setTrackerId checks it before
     * updating.
     */
    private final Set<String> typesWithSetTrackerIds = new HashSet<>();

    /**
     * Constructs the PagedPublicationWorkingSet
     *
     * @param dataHubPool the DataHub pool
     * @param itemService the canonical item service
     * @param pageSize the size of a page
     * @param maxActionSize the maximum size of page, or -1 if all available items should be processed
     * @param publicationTracker the publication tracker
     * @param latestAvailableComposition the most recent composition action, empty if none available.
     */
    public PagedPublicationWorkingSet(final DataHubPool dataHubPool, final CanonicalItemService itemService,
                                      final int pageSize, final int maxActionSize,
                                      final PublicationTracker publicationTracker,
                                      final Optional<CompositionAction> latestAvailableComposition) {
        super(dataHubPool, itemService, pageSize, maxActionSize);

        Preconditions.checkArgument(publicationTracker != null, "publicationTracker cannot be null for a working set");

        this.publicationTracker = publicationTracker;
        this.latestAvailableComposition = latestAvailableComposition;
    }

    @Override
    public <T extends CanonicalItem> ImmutableList<T> getNextCanonicalItemPage(final Class<T> itemClass,
                                                                               final CompositionStatusType... statuses) {
        // Delegates to the inherited variant without a target system, which neither checks
        // maxActionSize nor moves the tracker.
        return (ImmutableList<T>) getNextCanonicalItemPage(itemClass.getSimpleName(), statuses);
    }

    /**
     * {@inheritDoc}
     *
     * Gets data in paginated way.
     */
    @Override
    public ImmutableList<CanonicalItem> getNextCanonicalItemPage(String itemType, TargetSystem targetSystem, CompositionStatusType... statuses) {

        // Checked before loading, so the last page may push canonicalItemsProcessed past
        // maxActionSize.
        if (!isMaxActionSizeUnlimited() && canonicalItemsProcessed >= maxActionSize) {
            return ImmutableList.of();
        }

        validateStatuses(statuses);

        DataHubIdBasedPageable pageRequest = createPageRequest(itemType, targetSystem);
        DataHubPage<CanonicalItem> page = retrievePageData(itemType, targetSystem, pageRequest, statuses);

        // Only a non-empty page moves the tracker, because moveTrackerId takes the last element
        // and would throw on an empty list. It runs before the page is registered.
        if (!page.isEmpty()) {
            moveTrackerId(itemType, targetSystem, page.getContent());
        }

        return registerPage(itemType, page);
    }


    /**
     * {@inheritDoc}
     *
     * Retrieves the composed canonical items of the pool for the latest available composition.
     *
     * @param itemType type of the page, usually the class simple name
     * @param pageRequest the page request
     * @param statuses the composition statuses to filter items with
     * @return the requested data page
     */
    @Override
    protected DataHubPage<CanonicalItem> retrievePageData(String itemType, DataHubIdBasedPageable pageRequest, CompositionStatusType[] statuses) {
        // Unlike the target-system variant, this queries even when no composition is available,
        // passing the empty Optional on.
        return canonicalItemService.findComposedCanonicalItems(pool, itemType, pageRequest, latestAvailableComposition, statuses);
    }

    @Override
    protected DataHubPage<CanonicalItem> retrievePageData(final String type, final TargetSystem system, final DataHubIdBasedPageable pageable, final CompositionStatusType[] statuses) {
        List<CanonicalItem> composedItems = new ArrayList<>();

        if (latestAvailableComposition.isPresent()) {
            composedItems = findComposedCanonicalItems(type, pageable, statuses);

            logger.trace("Retrieved {} composed canonical items of type {}", composedItems.size(), type);
        }

        // Always page 1 with the total equal to the items fetched. With no composition it is
        // empty, so registerPage stores nothing.
        return new DefaultDataHubPage<>(pageSize, 1, composedItems.size(), composedItems);
    }

    /**
     * Creates a New Page Request based on whether a current page exists for the item type
     *
     * @param itemType type of the page, usually the class simple name
     * @param targetSystem the {@link TargetSystem}
     * @return a new page request
     */
    @Override
    protected DataHubIdBasedPageable createPageRequest(final String itemType, final TargetSystem targetSystem) {
        // The tracker is consulted only for the first page of a type. The stored page is keyed by
        // type alone, so later pages continue from it whatever target system is passed.
        return currentCanonicalPages.containsKey(itemType)
               ? getPageableFromCurrentPage(itemType)
               : getTrackedPageable(itemType, targetSystem);
    }

    /**
     * Gets last stored trackerId and creates pageable
     */
    protected DataHubIdBasedPageable getTrackedPageable(final String itemType, final TargetSystem targetSystem) {
        // The key combines target system, pool and item type; with no tracked id, paging starts
        // from id 0.
        Long lastProcessedId = publicationTracker.getId(new TypeTargetSystemPoolKey(targetSystem, pool, itemType));

        logger.trace("Retrieved lastProcessedId {} from InMemoryPublicationTracker for item type {}",
                        lastProcessedId, itemType);

        return new DefaultDataHubIdBasedPageRequest(pageSize, lastProcessedId == null ? 0 : lastProcessedId);
    }

    /**
     * Updates trackerId, which is the id of items, which were sent for publication already.
     */
    protected void moveTrackerId(final String itemType, final TargetSystem targetSystem, final List<CanonicalItem> composedItems) {
        // Takes the last item's id, so ids 5, 9, 12 give 12; get throws NoSuchElementException on
        // an empty list.
        Long trackedId = composedItems.stream().reduce((a, b) -> b).get().getId();

        setTrackerId(itemType, targetSystem, trackedId);
    }

    /**
     * Updates #{@link PublicationTracker} with the last processed tracker id for a certain itemType,
     * TargetSystem and Pool combination
     */
    protected void setTrackerId(final String itemType, final TargetSystem targetSystem, final Long trackedId) {

        // Otherwise the tracker receives the last id of every non-empty page.
        if (!typesWithSetTrackerIds.contains(itemType)) {
            publicationTracker.addId(new TypeTargetSystemPoolKey(targetSystem, pool, itemType), trackedId);
            logger.trace("Set trackerId to {} for {}", trackedId, itemType);
        }
    }


    /**
     * Only the content is kept; the service's paging metadata is replaced in retrievePageData.
     */
    protected List<CanonicalItem> findComposedCanonicalItems(final String itemType,
                                                             final DataHubIdBasedPageable pageRequest,
                                                             final CompositionStatusType[] statuses) {
        return canonicalItemService.findComposedCanonicalItems(pool, itemType, pageRequest, latestAvailableComposition,
                        statuses).getContent();
    }
}
