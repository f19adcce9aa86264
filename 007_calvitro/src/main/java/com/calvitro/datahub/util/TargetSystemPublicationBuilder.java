/*
 * Builds composite and sub target system publications for tests from one generic base that owns
 * the bean and its empty error set. A composite pushes its target system and publication action
 * down to the sub publications it already holds. The withSubPublication overload that takes a
 * SubPublication builder links the sub to the composite, copies the composite's action and target
 * system, and derives the sub's order and id from how many subs the composite already holds.
 * Because build returns the live bean, builders can still change what was built.
 */
package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public abstract class TargetSystemPublicationBuilder<T extends TargetSystemPublication> {

    /**
     * The bean being filled; build returns this same object rather than a copy.
     */
    protected final T sample;

    /**
     * Every publication starts with an empty error set.
     */
    private TargetSystemPublicationBuilder(final T pub) {
        sample = pub;
        sample.setErrors(new HashSet<>());
    }

    public static CompositePublication compositePublication() {
        return new CompositePublication();
    }

    public static SubPublication subPublication() {
        return new SubPublication();
    }

    /**
     * A shortcut for a sub publication with its target system set; the return type is the raw
     * base, so callers lose the SubPublication type.
     */
    public static TargetSystemPublicationBuilder forTargetSystem(final TargetSystem targetSystem) {
        return subPublication().withTargetSystem(targetSystem);
    }

    public abstract TargetSystemPublicationBuilder<T> withPublicationId(final Long id);

    public abstract TargetSystemPublicationBuilder<T> withTargetSystem(final TargetSystemBuilder builder);

    public abstract TargetSystemPublicationBuilder<T> withTargetSystem(final TargetSystem targetSystem);

    public abstract TargetSystemPublicationBuilder<T> withPublicationAction(final PublicationActionBuilder builder);

    public abstract TargetSystemPublicationBuilder<T> withPublicationAction(final PublicationAction action);

    public abstract TargetSystemPublicationBuilder<T> withStatus(final PublicationActionStatusType status);

    public T build() {
        return sample;
    }

    public static class CompositePublication extends TargetSystemPublicationBuilder<CompositeTargetSystemPublication> {

        /**
         * A composite starts with an empty sub publication list and all four counters at zero.
         */
        private CompositePublication() {
            super(JavaBeanGenerator.create(CompositeTargetSystemPublication.class));
            sample.setSubTargetSystemPublications(new ArrayList<>());
            sample.setCanonicalItemCount(0L);
            sample.setInternalErrorCount(0L);
            sample.setExternalErrorCount(0L);
            sample.setIgnoredCount(0L);
        }

        @Override
        public CompositePublication withPublicationId(final Long id) {
            sample.setPublicationId(id);

            return this;
        }

        @Override
        public CompositePublication withTargetSystem(final TargetSystemBuilder builder) {
            return withTargetSystem(builder.build());
        }

        /**
         * Also applied to every sub publication already in the list; subs added later keep the
         * system they bring with them.
         */
        @Override
        public CompositePublication withTargetSystem(final TargetSystem ts) {
            sample.setTargetSystem(ts);

            sample.getSubTargetSystemPublications().forEach(sub -> sub.setTargetSystem(ts));

            return this;
        }

        @Override
        public CompositePublication withPublicationAction(final PublicationActionBuilder builder) {
            return withPublicationAction(builder.build());
        }

        /**
         * Propagated to the existing sub publications in the same way as the target system.
         */
        @Override
        public CompositePublication withPublicationAction(final PublicationAction action) {
            sample.setPublicationAction(action);

            sample.getSubTargetSystemPublications().forEach(sub -> sub.setPublicationAction(action));

            return this;
        }

        @Override
        public CompositePublication withStatus(final PublicationActionStatusType status) {
            sample.setStatus(status);

            return this;
        }

        /**
         * Linking happens before the add, so the sub sees the list size without itself. For
         * example, a composite with id 100 and two subs gives the new sub order 3 and id 103.
         */
        public CompositePublication withSubPublication(final SubPublication builder) {
            return withSubPublication(builder.forTargetSystemPublication(sample).build());
        }

        /**
         * Unlike the overload that takes a builder, this sets no order, id, action or target
         * system before the add.
         */
        public CompositePublication withSubPublication(final SubTargetSystemPublication pub) {
            sample.addSubTargetSystemPublication(pub);

            return this;
        }

        public CompositePublication withError(final DataHubPublicationErrorBuilder builder) {
            return withError(builder.build());
        }

        private CompositePublication withError(final DataHubPublicationError error) {
            sample.addError(error);

            return this;
        }

        public CompositePublication withStartTime(final Date date) {
            sample.setStartTime(date);

            return this;
        }

        public CompositePublication withEndTime(final Date date) {
            sample.setEndTime(date);
            return this;
        }

    }

    /**
     * A sub publication gets no defaults beyond the empty error set, and a composite parent is
     * attached only through forTargetSystemPublication.
     */
    public static class SubPublication extends TargetSystemPublicationBuilder<SubTargetSystemPublication> {

        private SubPublication() {
            super(JavaBeanGenerator.create(SubTargetSystemPublication.class));
        }

        @Override
        public SubPublication withPublicationId(final Long id) {
            sample.setPublicationId(id);

            return this;
        }

        @Override
        public SubPublication withTargetSystem(final TargetSystemBuilder builder) {
            return withTargetSystem(builder.build());
        }

        @Override
        public SubPublication withTargetSystem(final TargetSystem ts) {
            sample.setTargetSystem(ts);

            return this;
        }

        @Override
        public SubPublication withPublicationAction(final PublicationActionBuilder builder) {
            return withPublicationAction(builder.build());
        }

        @Override
        public SubPublication withPublicationAction(final PublicationAction action) {
            sample.setPublicationAction(action);

            return this;
        }

        @Override
        public SubPublication withStatus(final PublicationActionStatusType status) {
            sample.setStatus(status);

            return this;
        }

        public SubPublication forTargetSystemPublication(final TargetSystemPublicationBuilder<CompositeTargetSystemPublication> builder) {
            return forTargetSystemPublication(builder.build());
        }

        /**
         * Overwrites any id, action and target system set on this builder before, taking the
         * composite's values instead, which may be null if the composite has none yet.
         */
        public SubPublication forTargetSystemPublication(final CompositeTargetSystemPublication pub) {
            sample.setCompositeTargetSystemPublication(pub);

            return withOrder(pub.getSubTargetSystemPublications().size() + 1).withPublicationId(generateId(pub))
                    .withPublicationAction(pub.getPublicationAction()).withTargetSystem(pub.getTargetSystem());
        }

        /**
         * A composite without an id counts from 0, so its first sub gets id 1.
         */
        private static long generateId(final CompositeTargetSystemPublication composite) {
            final long baseId = composite.getPublicationId() != null ? composite.getPublicationId() : 0;

            return baseId + composite.getSubTargetSystemPublications().size() + 1;
        }

        /**
         * Order is 1-based: one past the number of subs the composite holds when the link is made.
         */
        private SubPublication withOrder(final int order) {
            sample.setSubPubOrder(order);

            return this;
        }

    }

}
