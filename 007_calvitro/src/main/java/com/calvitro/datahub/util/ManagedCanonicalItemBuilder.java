/*
 * Produces a Mockito mock of ManagedCanonicalItem whose getStatus, getModifiedTime and
 * getPublicationStatuses answer with values gathered on the builder. Status and modified time stay
 * null unless set. Publication statuses accumulate in a set. The answers are stubbed only inside
 * build(), so status and time must be set before it is called.
 */
package com.calvitro.datahub.util;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;

import java.time.Instant;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.mockito.Mockito;

public class ManagedCanonicalItemBuilder {

    /**
     * The same set is handed to every mock this builder creates, so statuses added after build()
     * also show up in earlier mocks.
     */
    private final Set<CanonicalItemPublicationStatus> publicationStatuses = new HashSet<>();
    private CompositionStatusType status;
    private Date modifiedTime;

    public static ManagedCanonicalItemBuilder canonicalItem() {
        return new ManagedCanonicalItemBuilder();
    }

    private ManagedCanonicalItemBuilder() {
    }

    public ManagedCanonicalItemBuilder withStatus(final CompositionStatusType status) {
        this.status = status;
        return this;
    }

    public ManagedCanonicalItemBuilder withPublicationStatus(final CanonicalItemPublicationStatusBuilder builder) {
        // The set drops a status equal to one already added.
        return addPublication(builder.build());
    }

    private ManagedCanonicalItemBuilder addPublication(final CanonicalItemPublicationStatus publicationStatus) {
        publicationStatuses.add(publicationStatus);
        return this;
    }

    public ManagedCanonicalItemBuilder withModifiedTime(final Instant time) {
        // Date.from throws NullPointerException for a null instant and IllegalArgumentException if
        // it is too large to fit in a Date.
        return withModifiedTime(Date.from(time));
    }

    private ManagedCanonicalItemBuilder withModifiedTime(final Date time) {
        modifiedTime = time;
        return this;
    }


    public ManagedCanonicalItem build() {
        // doReturn stubs without calling the real getters; any other method of the mock returns
        // Mockito's default.
        final ManagedCanonicalItem item = Mockito.mock(ManagedCanonicalItem.class);
        Mockito.doReturn(status).when(item).getStatus();
        Mockito.doReturn(modifiedTime).when(item).getModifiedTime();
        Mockito.doReturn(publicationStatuses).when(item).getPublicationStatuses();
        return item;
    }

}
