/*
 * Assembles one CanonicalItemPublicationStatus bean through chained setters, each of which writes
 * straight into that bean and returns the builder. The private constructor means callers start
 * from the static factories, which always put an empty HashSet of publication errors in place and
 * can also set a status. Overloads that take other builders call their build() first and pass the
 * result on. build() hands back the held instance itself, so any setter called afterwards changes
 * the object already returned.
 */
package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CanonicalItemPublicationStatusBuilder {
    /**
     * Created once per builder and shared by every setter and by build().
     */
    private final CanonicalItemPublicationStatus publicationStatus = JavaBeanGenerator.create(CanonicalItemPublicationStatus.class);

    private CanonicalItemPublicationStatusBuilder() {

    }

    public static CanonicalItemPublicationStatusBuilder publicationStatus() {
        // Seeding an empty set means a status built without errors carries an empty set of errors.
        return new CanonicalItemPublicationStatusBuilder().withPublicationErrors(new HashSet<>());
    }

    public static CanonicalItemPublicationStatusBuilder publicationStatus(final CanonicalItemPublicationStatusType status) {
        return publicationStatus().withStatus(status);
    }

    public CanonicalItemPublicationStatusBuilder withStatus(final CanonicalItemPublicationStatusType status) {
        publicationStatus.setStatus(status);
        return this;
    }

    public CanonicalItemPublicationStatusBuilder withStatusDetail(final CanonicalItemPublicationStatusDetail statusDetail) {
        // Only the detail's toString() text is stored, so a null detail throws
        // NullPointerException here.
        publicationStatus.setStatusDetail(statusDetail.toString());
        return this;
    }

    public CanonicalItemPublicationStatusBuilder withCanonicalItem(final ManagedCanonicalItem canonicalItem) {
        publicationStatus.setCanonicalItem(canonicalItem);
        return this;
    }

    public CanonicalItemPublicationStatusBuilder withTargetSystemPublication(final TargetSystemPublicationBuilder targetSystemPublication) {
        return withTargetSystemPublication(targetSystemPublication.build());
    }

    public CanonicalItemPublicationStatusBuilder withTargetSystemPublication(final TargetSystemPublication targetSystemPublication) {
        publicationStatus.setTargetSystemPublication(targetSystemPublication);
        return this;
    }
    /*
    * Publication errors are collected into a Set, so duplicate values are dropped.
    */
    public CanonicalItemPublicationStatusBuilder withPublicationErrors(final DataHubPublicationErrorBuilder... specs) {
        // Each spec is built in argument order, and with no arguments the set is empty; the errors
        // are the instances held by those builders.
        final Set<DataHubPublicationError> errors = Stream.of(specs).map(DataHubPublicationErrorBuilder::build).collect(Collectors.toSet());
        return withPublicationErrors(errors);
    }

    public CanonicalItemPublicationStatusBuilder withPublicationErrors(final Set<DataHubPublicationError> errors) {
        publicationStatus.setPublicationErrors(errors);
        return this;
    }

    public CanonicalItemPublicationStatus build() {
        // No copy is made, so calling build() twice gives the same object.
        return publicationStatus;
    }

}
