package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * Use this class to easily create instances of {@link com.calvitro.datahub.runtime.domain.DataHubPublicationError}.
 * <p><blockquote><pre>
 * {@code
 *     DataHubPublicationError publicationError =
 *         publicationError()
 *             .withTargetSystemPublication(targetSystemPublicationBuilder)
 *             .withCanonicalItemPublicationStatus(publicationStatus)
 *             .build()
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
public class DataHubPublicationErrorBuilder {

    /**
     * Created once in the constructor and returned as-is by build(). Subclasses can reach it
     * directly.
     */
    protected final DataHubPublicationError publicationError;

    /**
     * Code and message are fixed at creation; the builder has no setters to change them later.
     */
    private DataHubPublicationErrorBuilder(final String code, final String message) {
        publicationError = JavaBeanGenerator.create(DataHubPublicationError.class);
        publicationError.setCode(code);
        publicationError.setMessage(message);
    }

    /**
     * Use this method to get a builder of {@link DataHubPublicationError} with random error code and message
     * @return the instance of builder to support builder call chaining.
     */
    public static DataHubPublicationErrorBuilder publicationError() {
        // Random 10-letter code and 20-letter message, so two default errors almost never share a
        // code or message.
        return publicationError(RandomStringUtils.randomAlphabetic(10), RandomStringUtils.randomAlphabetic(20));
    }

    /**
     * Use this method to get a builder of {@link DataHubPublicationError}.
     * <code>DataHubPublicationError type = publicationError.build()</code>
     * @param code error code
     * @param message error message
     * @return the instance of builder to support builder call chaining.
     */
    public static DataHubPublicationErrorBuilder publicationError(final String code, final String message) {
        return new DataHubPublicationErrorBuilder(code, message);
    }

    /**
     * Use this method to get the {@link DataHubPublicationError} instance held by this builder.
     * @return An instance of {@link DataHubPublicationError}
     */
    public DataHubPublicationError build() {
        // Returns the held instance. Later with* calls change errors already built, and repeated
        // builds give the same object.
        return publicationError;
    }

    /**
     * Use this method to specify target system publication error can occur during publication in target system.
     * <p><blockquote><pre>
     * {@code
     *     DataHubPublicationError publicationError = publicationError().withTargetSystemPublication(targetSystemPublication).build()
     * }
     * </pre></blockquote></p>
     * @param targetSystemPublication target system publication
     * @return the instance of builder to support builder call chaining.
     */
    public DataHubPublicationErrorBuilder withTargetSystemPublication(final TargetSystemPublication targetSystemPublication) {
        // Sets only this error's side of the link; the publication object itself is left
        // unchanged.
        publicationError.setTargetSystemPublication(targetSystemPublication);
        return this;
    }

    /**
     * Use this method to specify target system publication builder error can occur during publication in target system.
     * <p><blockquote><pre>
     * {@code
     *     DataHubPublicationError publicationError = publicationError().withTargetSystemPublication(targetSystemPublicationBuilder).build()
     * }
     * </pre></blockquote></p>
     * @param builder target system publication builder
     * @return the same builder instance to support builder call chaining.
     */
    public DataHubPublicationErrorBuilder withTargetSystemPublication(final TargetSystemPublicationBuilder builder) {
        // The given builder's build() is called immediately.
        return withTargetSystemPublication(builder.build());
    }

    /**
     * Use this method to specify item publication status error can occur during publication.
     * <p><blockquote><pre>
     * {@code
     *     DataHubPublicationError publicationError = publicationError().
     *         withCanonicalItemPublicationStatus(canonicalItemPublicationStatus)
     *         .build()
     * }
     * </pre></blockquote></p>
     * @param canonicalItemPublicationStatus publication status
     * @return the same builder instance to support builder call chaining.
     */
    public DataHubPublicationErrorBuilder withCanonicalItemPublicationStatus(
            final CanonicalItemPublicationStatus canonicalItemPublicationStatus) {
        // Sets only this error's side of the link. The status's own error set is not updated, so
        // add the error there too if both directions are needed.
        publicationError.setCanonicalItemPublicationStatus(canonicalItemPublicationStatus);
        return this;
    }

    /**
     * Use this method to specify item publication status builder error can occur during publication.
     * <p><blockquote><pre>
     * {@code
     *     DataHubPublicationError publicationError = publicationError().
     *         withCanonicalItemPublicationStatus(canonicalItemPublicationStatusBuilder)
     *         .build()
     * }
     * </pre></blockquote></p>
     * @param canonicalItemPublicationStatusBuilder publication status builder
     * @return the same builder instance to support builder call chaining.
     */
    public DataHubPublicationErrorBuilder withCanonicalItemPublicationStatus(
            final CanonicalItemPublicationStatusBuilder canonicalItemPublicationStatusBuilder) {
        // That builder returns the status it holds, so later changes through it remain visible
        // from this error.
        return withCanonicalItemPublicationStatus(canonicalItemPublicationStatusBuilder.build());
    }

}
