package com.calvitro.datahub.pooling;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds common functionality shared by a working set used for publication and retry functionalities.
 */
public abstract class AbstractPagedPublicationWorkingSet extends PagedPoolWorkingSet {
    /**
     * Keyed by item type. It holds the last non-empty page fetched for that type, and that page's
     * last item marks where the next page continues. Empty pages are never stored.
     */
    protected final Map<String, DataHubPage> currentCanonicalPages = new HashMap<>();

    /**
     * Fixed by the first validateStatuses call and kept for the whole working set; resetting a
     * page does not clear it.
     */
    private CompositionStatusType[] compositionStatusTypes;
    /**
     * Counts items returned across all item types; subclasses compare it against maxActionSize.
     */
    protected int canonicalItemsProcessed = 0;

    /**
     * Constructs the Paged Publication Working Set
     *
     * @param dataHubPool the DataHub Pool
     * @param canService the canonical item service
     * @param pageSize the size of a page
     * @param maxActionSize the maximum size of page, or -1 if all available items should be processed
     */
    public AbstractPagedPublicationWorkingSet(final DataHubPool dataHubPool, final CanonicalItemService canService,
                                              final int pageSize, final int maxActionSize) {
        super(dataHubPool, canService, pageSize, maxActionSize);
    }

    @Override
    public <T extends CanonicalItem> void resetCanonicalItemPage(final Class<T> itemClass) {
        // Uses the simple class name as key, the same key used when a Class-based page request
        // delegates by simple name. After removal the next request for the type starts over.
        this.currentCanonicalPages.remove(itemClass.getSimpleName());
    }

    @Override
    public void resetCanonicalItemPage(final String type) {
        this.currentCanonicalPages.remove(type);
    }

    /**
     * {@inheritDoc}
     *
     * Gets data in paginated way.
     */
    @Override
    public ImmutableList<CanonicalItem> getNextCanonicalItemPage(final String itemType, final CompositionStatusType... statuses) {
        // Runs before loading, so a status mismatch throws before any page is fetched, stored or
        // counted.
        validateStatuses(statuses);

        final DataHubIdBasedPageable pageRequest = createPageRequest(itemType);
        final DataHubPage<CanonicalItem> page =  retrievePageData(itemType, pageRequest, statuses);

        return registerPage(itemType, page);

    }

    /**
     * Creates a New Page Request based on whether a current page exists for the item type
     *
     * @param itemType type of the page, usually the class simple name
     * @return a new page request
     */
    protected DataHubIdBasedPageable createPageRequest(final String itemType) {
        // The first request for a type starts from id 0; later ones continue from the stored page.
        return currentCanonicalPages.containsKey(itemType)
               ? getPageableFromCurrentPage(itemType)
               : new DefaultDataHubIdBasedPageRequest(pageSize, 0);
    }

    /**
     * Retrieves the data for a page request
     *
     * @param itemType type of the page, usually the class simple name
     * @param pageRequest the page request
     * @param statuses the composition statuses to filter items with
     * @return the requested data page
     */
    protected abstract DataHubPage<CanonicalItem> retrievePageData(final String itemType, final DataHubIdBasedPageable pageRequest,
                                                                        final CompositionStatusType[] statuses);

    /**
     *
     * @param itemType type of the page, usually the class simple name
     * @param targetSystem the {@link TargetSystem}
     * @return new page request
     */
    protected abstract DataHubIdBasedPageable createPageRequest(final String itemType, final TargetSystem targetSystem);

    /**
     * Retrieves the data for a page request
     *
     * @param itemType type of the page, usually the class simple name
     * @param targetSystem the {@link TargetSystem}
     * @param pageRequest the page request
     * @param statuses the composition statuses to filter items with
     * @return the requested data page
     */
    protected abstract DataHubPage<CanonicalItem> retrievePageData(final String itemType, final TargetSystem targetSystem,
                                                                        final DataHubIdBasedPageable pageRequest,
                                                                        final CompositionStatusType[] statuses);


    /**
     * Validates that the statuses have remained consistent across pages
     *
     * @param statuses the composition statuses to validate
     */
    protected void validateStatuses(final CompositionStatusType[] statuses) {
        // The first call fixes the statuses. Every later call must pass an equal array in the same
        // order, so {A, B} followed by {B, A} throws.
        if (compositionStatusTypes == null) {
            compositionStatusTypes = statuses;
        }

        if (!Arrays.equals(compositionStatusTypes, statuses)) {
            throw new IllegalArgumentException(
                            "Requested statuses for page " + Arrays.toString(statuses) + " differ from previous page " + "loaded "
                                            + Arrays.toString(compositionStatusTypes));
        }
    }

    /**
     * Registers the DataHubPage in the currentCanonicalPages Map
     *
     * @param itemType type of the page, usually the class simple name
     * @param page the data page
     * @return the items of the page, or an empty list if the page is empty
     */
    protected ImmutableList<CanonicalItem> registerPage(final String itemType,
                                                             final DataHubPage<CanonicalItem> page) {
        final ImmutableList<CanonicalItem> results;

        // An empty page is neither stored nor counted, so the previous page for the type stays and
        // the next request repeats its starting point.
        if (page.isEmpty()) {
            results = ImmutableList.of();
        } else {
            currentCanonicalPages.put(itemType, page);
            canonicalItemsProcessed += page.getContent().size();
            results = ImmutableList.copyOf(page.getContent());
        }

        return results;
    }

    /**
     * Creates a new page request using the last processed item from the current page
     *
     * @param itemType type of the page, usually the class simple name
     */
    protected DataHubIdBasedPageable getPageableFromCurrentPage(final String itemType) {
        final DataHubPage currentPage = currentCanonicalPages.get(itemType);
        // Content is never empty here because registerPage stores only non-empty pages; an empty
        // page would make get throw IndexOutOfBoundsException.
        final CanonicalItem lastProcessedItem = (CanonicalItem) currentPage.getContent().get(currentPage.getContent().size() - 1);

        // Keeps the stored page's size when positive, else the working set page size; the next
        // page is requested relative to the last item's id.
        final DataHubIdBasedPageable pageRequest = new DefaultDataHubIdBasedPageRequest(currentPage.getSize() > 0
                                                                                     ? currentPage.getSize()
                                                                                     : pageSize,
                                                                                                                         lastProcessedItem.getId());
        return pageRequest;
    }
}
