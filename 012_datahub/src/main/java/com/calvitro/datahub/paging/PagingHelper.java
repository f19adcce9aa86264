package com.calvitro.datahub.paging;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class used for {@link DataHubPageable}.
 */
public abstract class PagingHelper {
    /**
     * Takes the indexes for fromIndex and toIndex and extracts them from unorderedList with List.subList()
     */
    public static List extractItemsForPage(final List unorderedList, final DataHubPageable pageable) {
        // With 25 items and page size 10, offset 20 yields items 20 to 24; offset 30 yields an
        // empty list.
        final int fromIndex = pageable.getOffset();
        // Ensure we aren't setting toIndex beyond the end of the list
        final int toIndex = (fromIndex + pageable.getPageSize()) > unorderedList.size() ? unorderedList.size()
                        : fromIndex + pageable.getPageSize();

        // If the requested number of elements starts beyond the end of the entire list then return an empty List
        if (fromIndex > toIndex) {
            return new ArrayList<>();
        }

        // The result is a view backed by unorderedList, not a copy.
        return unorderedList.subList(fromIndex, toIndex);
    }
}
