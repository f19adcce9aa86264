package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;

import java.util.Date;

/**
 * Use this class to easily create instances of {@link DataLoadingAction}.
 * <p><blockquote><pre>
 *     {@code
 *     DataLoadingAction dataLoadingAction = loadingAction().startedAt(someDate).endedAt(ended).
 *     withStatus(SUCCESS).withId(LOADING_ACTION_ID).withItemCount(8).build()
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
public class DataLoadActionBuilder {
    /**
     * Staging instance for the configured values. Only the seven fields copied in build() reach
     * the built action.
     */
    private final DataLoadingAction sample;

    public DataLoadActionBuilder() {
        // No defaults are set here. Unset fields keep whatever JavaBeanGenerator.create leaves in
        // them.
        sample = JavaBeanGenerator.create(DataLoadingAction.class);
    }

    /**
     * Use this method to get instance of {@link DataLoadActionBuilder} class.
     * <p> <blockquote><pre>
     * {@code
     *         DataLoadingAction action = loadingAction()
     *                 .startedAt(date)
     *                 .withItemCount(13)
     *                 .withStatus(SUCCESS)
     *                 .withId(13)
     *                 .endedAt(date)
     *                 .build()
     *     }
     * </pre></blockquote>
     * </p>
     * @return An instance of {@link DataLoadActionBuilder}
     */
    public static DataLoadActionBuilder loadingAction() {
        return new DataLoadActionBuilder();
    }

    /**
     * Use this method to specify the ID of the action you want to build.
     * <p><blockquote><pre>
     * {@code
     *     DataLoadingAction loadingAction = DataLoadActionBuilder.loadingAction().withId(99).build();
     * }
     * </pre></blockquote></p>
     * @param actionId New ID value
     * @return the same builder instance to support builder call chaining.
     */
    public DataLoadActionBuilder withId(final long actionId) {
        // The id is stored as given; uniqueness across built actions is not checked.
        sample.setActionId(actionId);
        return this;
    }

    /**
     * Use this method to specify the item count for the action you want to build.
     * <p><blockquote><pre>
     * {@code
     *     DataLoadingAction loadingAction = DataLoadActionBuilder.loadingAction().withItemCount(30).build();
     * }
     * </pre></blockquote></p>
     * @param itemCount action item count (e.g. number of staged data items)
     * @return the same builder instance to support builder call chaining.
     */
    public DataLoadActionBuilder withItemCount(final long itemCount) {
        // Stored in the action's count property.
        sample.setCount(itemCount);
        return this;
    }

    /**
     * Use this method to specify the date/time the action you want to build started at.
     * <p><blockquote><pre>
     * {@code
     *     DataLoadingAction loadingAction = DataLoadActionBuilder.loadingAction().startedAt(date).build();
     * }
     * </pre></blockquote></p>
     * @param startTime action start time
     * @return the same builder instance to support builder call chaining.
     */
    public DataLoadActionBuilder startedAt(final Date startTime) {
        sample.setStartTime(startTime);
        return this;
    }

    /**
     * Use this method to specify the date/time the action you want to build ended at.
     * <p><blockquote><pre>
     * {@code
     *     DataLoadingAction loadingAction = DataLoadActionBuilder.loadingAction().endedAt(date).build();
     * }
     * </pre></blockquote></p>
     * @param endTime action end time
     * @return the same builder instance to support builder call chaining.
     */
    public DataLoadActionBuilder endedAt(final Date endTime) {
        // End time is not checked against start time, so an action can end before it starts.
        sample.setEndTime(endTime);
        return this;
    }

    /**
     * Use this method to specify the status of the action you want to build.
     * <p><blockquote><pre>
     * {@code
     *     DataLoadingAction loadingAction = DataLoadActionBuilder.loadingAction().withStatus(status).build();
     * }
     * </pre></blockquote></p>
     * @param status action status
     * @return the same builder instance to support builder call chaining.
     */
    public DataLoadActionBuilder withStatus(final DataLoadingActionStatusType status) {
        sample.setStatus(status);
        return this;
    }

    /**
     * Use this method to specify the feed in which the action you want to build was running within.
     * <p><blockquote><pre>
     * {@code
     *     DataLoadingAction loadingAction = DataLoadActionBuilder.loadingAction().inFeed(feed).build();
     * }
     * </pre></blockquote></p>
     * @param feed the feed the action was running within
     * @return the same builder instance to support builder call chaining.
     */
    public DataLoadActionBuilder inFeed(final DataHubFeed feed) {
        // Takes a built feed only; there is no builder overload.
        sample.setFeed(feed);
        return this;
    }

    /**
     * Use this method to specify the message returned by the action you want to build.
     * <p><blockquote><pre>
     * {@code
     *     DataLoadingAction loadingAction = DataLoadActionBuilder.loadingAction().withMessage(message).build();
     * }
     * </pre></blockquote></p>
     * @param msg action message
     * @return the same builder instance to support builder call chaining.
     */
    public DataLoadActionBuilder withMessage(final String msg) {
        // Stored as given; null and empty messages are accepted.
        sample.setMessage(msg);
        return this;
    }

    /**
     * Use this method to get new instance of {@link DataLoadingAction} class.
     * @return An instance of {@link DataLoadingAction}
     */
    public DataLoadingAction build() {
        // Each call returns a new action. Fields are copied one by one, so a property added to
        // DataLoadingAction must also be copied here, or built actions will not carry it.
        final DataLoadingAction product = JavaBeanGenerator.create(DataLoadingAction.class);
        product.setActionId(sample.getActionId());
        product.setCount(sample.getCount());
        product.setStartTime(sample.getStartTime());
        product.setEndTime(sample.getEndTime());
        product.setStatus(sample.getStatus());
        product.setFeed(sample.getFeed());
        product.setMessage(sample.getMessage());

        return product;
    }
}
