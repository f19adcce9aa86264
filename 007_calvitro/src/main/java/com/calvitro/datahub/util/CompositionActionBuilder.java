package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.Date;

/**
 * Use this class to easily create instances of {@link com.calvitro.datahub.runtime.domain.CompositionAction}.
 * <p><blockquote><pre>
 *     {@code
 *     CompositionAction action =
 *         compositionAction()
 *             .startedAt(date)
 *             .withItemCount(13)
 *             .withStatus(SUCCESS)
 *             .withId(13)
 *             .endedAt(date)
 *             .build()
 *     }
 * </pre></blockquote>
 * </p><p>
 * You can specify all the parameters of the new instance or leave some not specified, but all parameters that are specified, should be specified BEFORE
 * <code>build</code> method is called.
 * </p><p>
 * In the end, you should call <code>build</code> which returns the new instance.
 * </p><p>
 * Should any field be left unspecified then it will be auto-generated.
 * </p><p>
 * Normally builders can be called repeatedly to generate multiple objects with the same properties,
 * however some builders limit this (typically because the object they build has unique constraints, or the object
 * being modified by specify*() methods is a mock).
 * </p>
 */
public class CompositionActionBuilder {
    /**
     * Staging instance for the configured values. Only the six fields copied in build() reach the
     * built action.
     */
    private final CompositionAction sample;


    /**
     * Constructor that initializes the definition instance.
     */
    public CompositionActionBuilder() {
        // No defaults are set here. Unset fields keep whatever JavaBeanGenerator.create leaves in
        // them.
        sample = JavaBeanGenerator.create(CompositionAction.class);
    }

    /**
     * Use this method to get instance of {@link CompositionActionBuilder} class.
     * <p> <blockquote><pre>
     * {@code
     *         CompositionAction action =
     *                 compositionAction()
     *                    .startedAt(date)
     *                    .withItemCount(13)
     *                    .withStatus(SUCCESS)
     *                    .withId(13)
     *                    .endedAt(date)
     *                    .build()
     *     }
     * </pre></blockquote>
     * </p>
     * @return An instance of {@link CompositionActionBuilder}
     */
    public static CompositionActionBuilder compositionAction() {
        return new CompositionActionBuilder();
    }

    /**
     * Use this method to specify the ID of the action you want to build.
     * <p><blockquote><pre>
     * {@code
     *     CompositionActionBuilder.compositionAction().withId(99).build();
     * }
     * </pre></blockquote></p>
     * @param actionId New ID value
     * @return the same builder instance to support builder call chaining.
     */
    public CompositionActionBuilder withId(final long actionId) {
        // The id is stored as given; uniqueness across built actions is not checked.
        sample.setActionId(actionId);
        return this;
    }

    /**
     * Use this method to specify the item count for the action you want to build.
     * <p><blockquote><pre>
     * {@code
     *     CompositionActionBuilder.compositionAction().withItemCount(30).build();
     * }
     * </pre></blockquote></p>
     * @param itemCount action item count (e.g. number of composed canonical items)
     * @return the same builder instance to support builder call chaining.
     */
    public CompositionActionBuilder withItemCount(final long itemCount) {
        // Stored in the action's count property.
        sample.setCount(itemCount);
        return this;
    }

    /**
     * Use this method to specify the date/time the action you want to build started at.
     * <p><blockquote><pre>
     * {@code
     *     CompositionActionBuilder.compositionAction().startedAt(date).build();
     * }
     * </pre></blockquote></p>
     * @param startTime action start time
     * @return the same builder instance to support builder call chaining.
     */
    public CompositionActionBuilder startedAt(final Date startTime) {
        sample.setStartTime(startTime);
        return this;
    }

    /**
     * Use this method to specify the date/time the action you want to build ended at.
     * <p><blockquote><pre>
     * {@code
     *     CompositionActionBuilder.compositionAction().endedAt(date).build();
     * }
     * </pre></blockquote></p>
     * @param endTime action end time
     * @return the same builder instance to support builder call chaining.
     */
    public CompositionActionBuilder endedAt(final Date endTime) {
        sample.setEndTime(endTime);
        return this;
    }

    /**
     * Use this method to specify the status of the action you want to build.
     * <p><blockquote><pre>
     * {@code
     *     CompositionActionBuilder.compositionAction().withStatus(status).build();
     * }
     * </pre></blockquote></p>
     * @param status action status
     * @return the same builder instance to support builder call chaining.
     */
    public CompositionActionBuilder withStatus(final CompositionActionStatusType status) {
        sample.setStatus(status);
        return this;
    }

    /**
     * Use this method to specify the pool in which the action you want to build was running within.
     * <p><blockquote><pre>
     * {@code
     *     CompositionActionBuilder.compositionAction().inPool(pool).build();
     * }
     * </pre></blockquote></p>
     * @param pool the pool the action was running within
     * @return the same builder instance to support builder call chaining.
     */
    public CompositionActionBuilder inPool(final DataHubPool pool) {
        // Takes a built pool only. Pass dataPool().build() when starting from a
        // DataHubPoolBuilder.
        sample.setPool(pool);
        return this;
    }

    /**
     * Use this method to get new instance of {@link com.calvitro.datahub.runtime.domain.CompositionAction} class.
     * @return An instance of {@link com.calvitro.datahub.runtime.domain.CompositionAction}
     */
    public CompositionAction build() {
        // Each call returns a new action. Fields are copied one by one, so a property added to
        // CompositionAction must also be copied here, or built actions will not carry it.
        final CompositionAction product = JavaBeanGenerator.create(CompositionAction.class);
        product.setActionId(sample.getActionId());
        product.setCount(sample.getCount());
        product.setStartTime(sample.getStartTime());
        product.setEndTime(sample.getEndTime());
        product.setStatus(sample.getStatus());
        product.setPool(sample.getPool());

        return product;
    }
}
