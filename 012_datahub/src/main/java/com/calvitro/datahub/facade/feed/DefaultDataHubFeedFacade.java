/*
 * Creates and reads data feeds, converting each DataHubFeed returned by DataHubFeedService into
 * FeedData. Creation passes the FeedData fields one by one to the service and converts the feed it
 * returns. Lookups go by id, by name, or return all feeds, and the list case is handed to
 * Converters. The class-level @Transactional gives createDataFeed a read-write transaction, while
 * each read method overrides it with a read-only one. Lookups by id or name throw
 * IllegalArgumentException when the service finds nothing, instead of returning null.
 */
package com.calvitro.datahub.facade.feed;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.feed.FeedModelToDataConverter;
import com.calvitro.datahub.dto.feed.FeedData;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.validation.ValidationException;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation of the DataHubFeedFacade
 */
@Transactional
public class DefaultDataHubFeedFacade implements DataHubFeedFacade {

    private DataHubFeedService dataHubFeedService;
    private FeedModelToDataConverter feedModelToDataConverter;
    private Converters converters;

    @Override
    public FeedData createDataFeed(final FeedData feedData) throws ValidationException {
        // Guava's checkArgument turns a null argument into an IllegalArgumentException carrying
        // this message.
        Preconditions.checkArgument(feedData != null, "Feed data must not be null");

        // Only these six fields of feedData are passed on. The returned FeedData is built from the
        // feed the service returns, not from the input, and any ValidationException from the
        // service propagates to the caller.
        final DataHubFeed createdFeed = dataHubFeedService.createFeed(feedData.getName(), feedData.getPoolingCondition(),
                feedData.getDefaultCompositionStrategy(), feedData.getDefaultPublicationStrategy(),
                feedData.getPoolingStrategy(), feedData.getDescription());

        return feedModelToDataConverter.convert(createdFeed);
    }

    @Transactional(readOnly = true)
    @Override
    public List<FeedData> getDataFeeds() {
        final List<DataHubFeed> dataHubFeeds = dataHubFeedService.getDataFeeds();
        // Each feed in the service's list is converted with the same converter used for single
        // lookups.
        return converters.convertAll(dataHubFeeds, feedModelToDataConverter);
    }

    @Transactional(readOnly = true)
    @Override
    public FeedData getDataFeedById(final long feedId) {
        final DataHubFeed dataHubFeed = dataHubFeedService.findDataFeed(feedId);
        // A missing feed is reported as a bad argument naming the id; e.g. id 42 gives the message
        // "Invalid feed id specified - 42".
        if (dataHubFeed == null) {
            throw new IllegalArgumentException("Invalid feed id specified - " + feedId);
        }
        return feedModelToDataConverter.convert(dataHubFeed);
    }

    @Transactional(readOnly = true)
    @Override
    public FeedData getDataFeedByName(final String feedName) {
        final DataHubFeed dataHubFeed = dataHubFeedService.findDataFeedByName(feedName);
        // Name lookups fail the same way as id lookups, with the unmatched name appended to the
        // message.
        if (dataHubFeed == null) {
            throw new IllegalArgumentException("Invalid feed name specified - " + feedName);
        }
        return feedModelToDataConverter.convert(dataHubFeed);
    }

    /**
     * Sets the DataHubFeedService
     *
     * @param dataHubFeedService DataHubFeedService
     */
    @Required
    public void setDataHubFeedService(final DataHubFeedService dataHubFeedService) {
        this.dataHubFeedService = dataHubFeedService;
    }

    /**
     * Sets the FeedModelToDataConverter
     *
     * @param feedModelToDataConverter FeedModelToDataConverter
     */
    @Required
    public void setFeedModelToDataConverter(final FeedModelToDataConverter feedModelToDataConverter) {
        this.feedModelToDataConverter = feedModelToDataConverter;
    }

    /**
     * Sets the Converters
     *
     * @param converters Converters
     */
    @Required
    public void setConverters(final Converters converters) {
        this.converters = converters;
    }
}
