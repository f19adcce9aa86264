/*
 * Serves as a RawItemDelegate for a ManagedRawItem, but the canonical items it reports are fixed:
 * two PRODUCT items with ids 678 and 295.
 */
package com.calvitro.datahub.model;

import com.calvitro.datahub.CanonicalType;
import com.calvitro.datahub.domain.ManagedRawItem;
import com.calvitro.datahub.util.CanonicalItemBuilder;

import java.util.HashSet;
import java.util.Set;

public class MockRawItemDelegate implements RawItemDelegate {
    private ManagedRawItem managedRawItem;

    public MockRawItemDelegate(final ManagedRawItem managedRawItem) {
        this.managedRawItem = managedRawItem;
    }

    @Override
    public Set<CanonicalItem> getCanonicalItems() {
        // Capacity 2 fits the two items added below; a new set is built per call, so a caller's
        // changes do not carry over to later calls.
        final Set<CanonicalItem> canonicalItemSet = new HashSet<>(2);

        canonicalItemSet.add(CanonicalItemBuilder.forType(CanonicalType.PRODUCT).withId(678L).build());
        canonicalItemSet.add(CanonicalItemBuilder.forType(CanonicalType.PRODUCT).withId(295L).build());
        return canonicalItemSet;
    }
}
