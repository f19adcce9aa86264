package com.calvitro.datahub.util;

import com.google.common.collect.Sets;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.model.CanonicalItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Assert;

/**
 * Utility functions related to status of canonical items.
 * These functions are used by tests.
 */
public class ItemTestUtils {
    private ItemTestUtils() {
        // utility class - prevents instantiation
    }

    /**
     * Checks whether an iterable collection of  {@link CanonicalItem}s have the given status.
     * @param items collection of items to check.
     * @param status status to check.
     * @return true if all items have the given status. False, otherwise.
     */
    public static boolean doItemsHaveStatus(final CompositionStatusType status, final Collection<? extends CanonicalItem> items) {
        // Java assertions run only with -ea. Without it, a null collection fails with
        // NullPointerException in the loop and a null item fails at getStatus().
        assert items != null : "Tests should not pass null collection to check. Null assertion should be in tests";
        for (final CanonicalItem item : items) {
            assert item != null : "null items not expected";
            // Objects.equals lets a null status match items whose status is null.
            if (!Objects.equals(status, item.getStatus())) {
                return false;
            }
        }
        // An empty collection counts as all matching and returns true.
        return true;
    }

    /**
     * Checks whether an iterable collection of  {@link CanonicalItem}s have the given status.
     * <p>
     * If check is not true then assertion is raised
     * </p>
     * @param items collection of items to check.
     * @param status status to check.
     */
    public static void assertItemsStatus(final CompositionStatusType status, final Collection<? extends CanonicalItem> items) {

        assert items != null : "Should be asserted in tests because it's up to the test whether to fail on null items";

        for (final CanonicalItem item : items) {
            assert item != null : "null items not expected";

            // Fails on the first item that differs, naming that item in the message; later items
            // are not checked.
            Assert.assertEquals("Item " + item.toString(), status, item.getStatus());
        }
    }

    /**
     * Makes and returns a modified copy of provided collection of items with only the items whose status is equal to any of the provided statuses
     * Items with unspecified statuses are omitted.
     * @param items collection of items to filter,
     * @param statuses acceptable statuses
     * @param <T> type of the processed items
     * @return collection of items with any of the provided statuses
     */
    public static <T extends CanonicalItem> Collection<T> retainItemsWithStatus(final Collection<T> items, final CompositionStatusType... statuses) {
        // EnumSet rejects null, so a null status cannot be requested. With no statuses, nothing is
        // kept and the result is empty.
        final Set<CompositionStatusType> permittedStatuses = Sets.newEnumSet(Arrays.asList(statuses), CompositionStatusType.class);

        // Copies the input first, so the caller's collection is never modified. Null items and
        // items with a null status are dropped.
        return new ArrayList<>(items)
                .stream()
                .filter(item -> item != null && permittedStatuses.contains(item.getStatus()))
                .collect(Collectors.toList());
    }
}
