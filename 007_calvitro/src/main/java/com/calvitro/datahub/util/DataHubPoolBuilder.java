package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.runtime.domain.DataHubPool;

/**
 * Use this class to easily create instances of {@link DataHubPool}.
 * <p><blockquote><pre>
 * {@code
 *     DataHubPool pool = dataPool()
 *         .withId(2)
 *         .withCompositionStrategy("mock-composition")
 *         .withPublicationStrategy("mock-publication")
 *         .named("pool-name")
 *         .build()
 *     }
 * </pre></blockquote>
 * </p><p>
 * You can specify all the parameters of the new instance or leave some not specified, but all parameters that are specified, should be specified BEFORE
 * <code>build</code> method is called.
 * </p><p>
 * In the end, you should call <code>build</code> which returns the instance.
 * </p><p>
 * Should any field be left unspecified then it will be auto-generated.
 * </p><p>
 * Normally builders can be called repeatedly to generate multiple objects with the same properties,
 * however some builders limit this (typically because the object they build has unique constraints, or the object
 * being modified by specify*() methods is a mock).
 * </p>
 */
public class DataHubPoolBuilder {

    /**
     * One pool per builder. Unlike the count builders, build() returns this same object every
     * time.
     */
    private final DataHubPool pool;

    /**
     * Instances come only from dataPool() or withName(String).
     */
    private DataHubPoolBuilder() {
        pool = JavaBeanGenerator.create(DataHubPool.class);
    }

    /**
     * Use this method to build instance of the {@link DataHubPool} class and named with the name passed in the parameter.
     * @param name pool name
     * @return new instance of {@link DataHubPoolBuilder} named using passed in the name
     */
    public static DataHubPoolBuilder withName(final String name) {
        // This is a static factory that starts a fresh builder. Calling it through an existing
        // builder does not rename that builder's pool; use named(String) for that.
        return dataPool().named(name);
    }

    /**
     * Use this method to get instance of {@link DataHubPoolBuilder} class.
     * <p><blockquote><pre>
     * {@code
     *     DataHubPool pool = dataPool().named("pool-name").build()
     * }
     * </pre></blockquote></p>
     * @return An instance of {@link DataHubPoolBuilder}
     */
    public static DataHubPoolBuilder dataPool() {
        return new DataHubPoolBuilder();
    }

    /**
     * Specifies identifier of the {@link DataHubPool} you want to build.
     * <code>DataHubPool poolId = dataPool().withId(2).build()</code>
     * @param id pool identifier
     * @return the same builder instance to support builder call chaining.
     */
    public DataHubPoolBuilder withId(final long id) {
        // The id is stored as given; uniqueness is not checked.
        pool.setPoolId(id);
        return this;
    }

    /**
     * Specifies name of the {@link DataHubPool} you want to build.
     * <code>DataHubPool pool = dataPool().named("pool-name").build()</code>
     * @param name pool name
     * @return the same builder instance to support builder call chaining.
     */
    public DataHubPoolBuilder named(final String name) {
        pool.setPoolName(name);
        return this;
    }

    /**
     * Specifies composition strategy name of the {@link DataHubPool} you want to build.
     * <code>DataHubPool pool = dataPool().withCompositionStrategy("mock-composition").build()</code>
     * @param compositionStrategy compositionStrategy name
     * @return the same builder instance to support builder call chaining.
     */
    public DataHubPoolBuilder withCompositionStrategy(final String compositionStrategy) {
        pool.setCompositionStrategy(compositionStrategy);
        return this;
    }

    /**
     * Specifies publication strategy name of the {@link DataHubPool} you want to build.
     * <code>DataHubPool pool = dataPool().withPublicationStrategy("mock-publication").build()</code>
     * @param publicationStrategy publicationStrategy name
     * @return the same builder instance to support builder call chaining.
     */
    public DataHubPoolBuilder withPublicationStrategy(final String publicationStrategy) {
        pool.setPublicationStrategy(publicationStrategy);
        return this;
    }

    /**
     * Use this method to get the {@link DataHubPool} instance held by this builder.
     * @return An instance of {@link DataHubPool}
     */
    public DataHubPool build() {
        // Returns the held pool, so later setter calls also change pools already built. Two builds
        // from one builder are the same object.
        return pool;
    }
}
