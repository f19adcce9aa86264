/*
 * Wraps a ManagedCanonicalItem to answer CanonicalItemDelegate callbacks: publication statuses
 * come from the wrapped item, and raw items come from a set this delegate owns, which starts empty
 * and is handed out as the same instance on every call. Equality and hash code depend only on the
 * wrapped item.
 */
package com.calvitro.datahub.model;

import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * A delegate implementation which wraps the callback behavior for an {@link com.calvitro.datahub.domain.ManagedCanonicalItem}.
 */
public class MockCanonicalItemDelegate implements CanonicalItemDelegate {
    private final ManagedCanonicalItem managedCanonicalItem;
    private final Set<RawItem> rawItemSet;

    public MockCanonicalItemDelegate(final ManagedCanonicalItem managedCanonicalItem) {
        rawItemSet = new HashSet<>();
        this.managedCanonicalItem = managedCanonicalItem;
    }

    @Override
    public Set<CanonicalItemPublicationStatus> getPublicationStatuses() {
        // A null status set on the wrapped item yields a new empty set on each call, so anything a
        // caller adds to that result is not kept.
        return managedCanonicalItem.getPublicationStatuses() != null ? managedCanonicalItem.getPublicationStatuses() : new HashSet<>();
    }

    @Override
    public Set<RawItem> getRawItems() {
        return rawItemSet;
    }

    /**
     * @return the wrapped {@link com.calvitro.datahub.domain.ManagedCanonicalItem}
     */
    public ManagedCanonicalItem getManagedCanonicalItem() {
        return this.managedCanonicalItem;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || (o != null && getClass() == o.getClass()
                && Objects.equals(managedCanonicalItem, ((MockCanonicalItemDelegate) o).managedCanonicalItem));
    }

    @Override
    public int hashCode() {
        // A null wrapped item hashes to 0, which matches equals treating two null-wrapped
        // delegates as equal.
        return (managedCanonicalItem != null ? managedCanonicalItem.hashCode() : 0);
    }
}
