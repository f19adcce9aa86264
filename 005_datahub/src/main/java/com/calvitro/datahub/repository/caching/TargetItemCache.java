package com.calvitro.datahub.repository.caching;

import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;

import java.util.List;
import java.util.Set;

/**
 * Public interface to define the behavior of a cache that is used to store {@link TargetItem}s by publication.
 */
public interface TargetItemCache {

    /**
     * This operation adds a list of Target Items to the cache.
     *
     * @param items - a list of target items
     */
    void add(final List<TargetItem> items);

    /**
     * This operation returns the Target Items filtered by publication and item type and that match a page request.
     *
     * @param publicationId - id of the target system publication the item is associated with
     * @param type - the target item type
     * @param pageable - page request object
     * @return Set of Target Items
     */
    Set<TargetItem> getByPublicationIdAndType(final long publicationId, final String type, final DataHubIdBasedPageable pageable);

    /**
     * This operation returns the Target Items filtered by publication and that match a page request.
     *
     * @param publicationId - id of the target system publication the item is associated with
     * @param pageable - page request object
     * @return Set of Target Items
     */
    Set<TargetItem> getByPublicationId(final long publicationId, final DataHubIdBasedPageable pageable);

    /**
     * Removes all Target Items associated with a publication from cache.
     *
     * @param publicationId - id of the target system publication the item is associated with
     */
    void clearCache(final long publicationId);
}
