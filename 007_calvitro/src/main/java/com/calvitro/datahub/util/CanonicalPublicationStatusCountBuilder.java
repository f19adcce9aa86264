package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.runtime.domain.CanonicalPublicationStatusCount;
import com.calvitro.datahub.runtime.domain.DataHubPool;

/**
 * Use this class to easily create instances of {@link com.calvitro.datahub.runtime.domain.CanonicalPublicationStatusCount}.
 * <p><blockquote><pre>
 *     {@code
 *     CanonicalPublicationStatusCount statusCount = canonicalPublicationStatusCount().withPool(dataPool())
 *         .withInternalErrorCount(2).withExternalErrorCount(3).withIgnoredCount(4).withSuccessCount(4).build()
 *     }
 * </pre></blockquote>
 * </p>
 * <p>
 * You can specify all the parameters of the new instance or leave some not specified, but all parameters that are specified, should be specified BEFORE
 * <code>build</code> method is called.
 * </p><p>
 * In the end, you should call <code>build</code> which returns the new instance.
 * </p><p>
 * Should any field be left unspecified then it keeps its default value.
 * </p><p>
 * Normally builders can be called repeatedly to generate multiple objects with the same properties,
 * however some builders limit this (typically because the object they build has unique constraints, or the object
 * being modified by specify*() methods is a mock).
 * </p>
 */
public class CanonicalPublicationStatusCountBuilder {
    /**
     * Staging instance that keeps the configured values. It is never returned; build() copies from
     * it.
     */
    private final CanonicalPublicationStatusCount sample;

    /**
     * Constructor that initializes the definition instance with some default values.
     */
    public CanonicalPublicationStatusCountBuilder() {
        sample = JavaBeanGenerator.create(CanonicalPublicationStatusCount.class);
        // The pool defaults to null and every count to 0, so a count that is never set reads as 0
        // in built objects.
        sample.setPool(null);
        sample.setSuccessCount(0L);
        sample.setInternalErrorCount(0L);
        sample.setExternalErrorCount(0L);
        sample.setIgnoredCount(0L);
    }

    /**
     * Use this method to get instance of {@link CanonicalPublicationStatusCountBuilder} class.
     * <p> <blockquote><pre>
     * {@code
     *     CanonicalPublicationStatusCount statusCount = canonicalPublicationStatusCount().withPool(dataPool()).withIgnoredCount(2).
     *         withInternalErrorCount(3).withExternalErrorCount(4).withSuccessCount(4).build()
     *     }
     * </pre></blockquote>
     * </p>
     * @return An instance of {@link CanonicalPublicationStatusCountBuilder}
     */
    public static CanonicalPublicationStatusCountBuilder canonicalPublicationStatusCount() {
        return new CanonicalPublicationStatusCountBuilder();
    }

    /**
     * The pool builder is built at once. Its build() returns the pool it holds, so later changes
     * to that pool builder still reach this pool.
     */
    public CanonicalPublicationStatusCountBuilder withPool(final DataHubPoolBuilder builder) {
        return withPool(builder.build());
    }

    public CanonicalPublicationStatusCountBuilder withPool(final DataHubPool pool) {
        sample.setPool(pool);
        return this;
    }

    /**
     * Counts are stored as given; negative or inconsistent totals are not rejected.
     */
    public CanonicalPublicationStatusCountBuilder withSuccessCount(final long successCount) {
        sample.setSuccessCount(successCount);
        return this;
    }

    public CanonicalPublicationStatusCountBuilder withInternalErrorCount(final long internalErrorCount) {
        sample.setInternalErrorCount(internalErrorCount);
        return this;
    }

    public CanonicalPublicationStatusCountBuilder withExternalErrorCount(final long externalErrorCount) {
        sample.setExternalErrorCount(externalErrorCount);
        return this;
    }

    public CanonicalPublicationStatusCountBuilder withIgnoredCount(final long ignoredCount) {
        sample.setIgnoredCount(ignoredCount);
        return this;
    }

    /**
     * Overwrites the pool and all four counts with those of counts, which must not be null. Values
     * set earlier on this builder are lost; values set afterwards win.
     */
    public CanonicalPublicationStatusCountBuilder fromCounts(CanonicalPublicationStatusCount counts) {
        return withPool(counts.getPool())
                .withExternalErrorCount(counts.getExternalErrorCount())
                .withIgnoredCount(counts.getIgnoredCount())
                .withInternalErrorCount(counts.getInternalErrorCount())
                .withSuccessCount(counts.getSuccessCount());
    }

    /**
     * Use this method to get new instance of {@link CanonicalPublicationStatusCount} class.
     * @return An instance of {@link CanonicalPublicationStatusCount}
     */
    public CanonicalPublicationStatusCount build() {
        // Each call returns a new instance with the current values, so one builder can produce
        // many equal objects. The pool reference is shared, not duplicated.
        final CanonicalPublicationStatusCount count = JavaBeanGenerator.create(CanonicalPublicationStatusCount.class);
        count.setSuccessCount(sample.getSuccessCount());
        count.setInternalErrorCount(sample.getInternalErrorCount());
        count.setExternalErrorCount(sample.getExternalErrorCount());
        count.setIgnoredCount(sample.getIgnoredCount());
        count.setPool(sample.getPool());
        return count;
    }

}
