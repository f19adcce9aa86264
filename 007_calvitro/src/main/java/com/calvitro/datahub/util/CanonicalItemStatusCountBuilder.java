package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.runtime.domain.CanonicalItemStatusCount;
import com.calvitro.datahub.runtime.domain.DataHubPool;

/**
 * Use this class to easily create instances of {@link com.calvitro.datahub.runtime.domain.CanonicalItemStatusCount}.
 * <p><blockquote><pre>
 *     {@code
 *     CanonicalItemStatusCount statusCount = canonicalItemStatusCount().withPool(dataPool())
 *         .withArchivedCount(2).withDeletedCount(3).withErrorCount(4).withSuccessCount(4).build()
 *     }
 * </pre></blockquote>
 * </p><p>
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
public class CanonicalItemStatusCountBuilder {
    /**
     * Staging instance that keeps the configured values. It is never returned; build() copies from
     * it.
     */
    private final CanonicalItemStatusCount sample;

    /**
     * Constructor that initializes the definition instance with some default values.
     */
    public CanonicalItemStatusCountBuilder() {
        sample = JavaBeanGenerator.create(CanonicalItemStatusCount.class);
        // The pool defaults to null and every count to 0, so a count that is never set reads as 0
        // in built objects.
        sample.setPool(null);
        sample.setSuccessCount(0L);
        sample.setArchivedCount(0L);
        sample.setErrorCount(0L);
        sample.setDeletedCount(0L);
    }

    /**
     * Use this method to get instance of {@link CanonicalItemStatusCountBuilder} class.
     * <p> <blockquote><pre>
     * {@code
     *     CanonicalItemStatusCount statusCount = canonicalItemStatusCount().withPool(dataPool()).withArchivedCount(2).
     *         withDeletedCount(3).withErrorCount(4).withSuccessCount(4).build()
     *     }
     * </pre></blockquote>
     * </p>
     * @return An instance of {@link CanonicalItemStatusCountBuilder}
     */
    public static CanonicalItemStatusCountBuilder canonicalItemStatusCount() {
        return new CanonicalItemStatusCountBuilder();
    }

    /**
     * The pool builder is built at once. Its build() returns the pool it holds, so later changes
     * to that pool builder still reach this pool.
     */
    public CanonicalItemStatusCountBuilder withPool(final DataHubPoolBuilder builder) {
        return withPool(builder.build());
    }

    public CanonicalItemStatusCountBuilder withPool(final DataHubPool pool) {
        sample.setPool(pool);
        return this;
    }

    /**
     * Counts are stored as given; negative or inconsistent totals are not rejected.
     */
    public CanonicalItemStatusCountBuilder withSuccessCount(final long successCount) {
        sample.setSuccessCount(successCount);
        return this;
    }

    public CanonicalItemStatusCountBuilder withArchivedCount(final long archivedCount) {
        sample.setArchivedCount(archivedCount);
        return this;
    }

    public CanonicalItemStatusCountBuilder withErrorCount(final long errorCount) {
        sample.setErrorCount(errorCount);
        return this;
    }

    public CanonicalItemStatusCountBuilder withDeletedCount(final long deletedCount) {
        sample.setDeletedCount(deletedCount);
        return this;
    }

    /**
     * Use this method to get new instance of {@link CanonicalItemStatusCount} class.
     * @return An instance of {@link CanonicalItemStatusCount}
     */
    public CanonicalItemStatusCount build() {
        // Each call returns a new instance with the current values, so one builder can produce
        // many equal objects. The pool reference is shared between them.
        final CanonicalItemStatusCount count = JavaBeanGenerator.create(CanonicalItemStatusCount.class);
        count.setSuccessCount(sample.getSuccessCount());
        count.setArchivedCount(sample.getArchivedCount());
        count.setErrorCount(sample.getErrorCount());
        count.setDeletedCount(sample.getDeletedCount());
        count.setPool(sample.getPool());
        return count;
    }
}
