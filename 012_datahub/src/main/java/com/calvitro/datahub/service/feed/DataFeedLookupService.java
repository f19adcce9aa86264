package com.calvitro.datahub.service.feed;

/**
 * Looks up the bean that will perform the business logic for feeding data.
 */
public interface DataFeedLookupService {

    /**
     * Looks up the correct data feeding implementation bean by its name.
     *
     * @param feed Identifies the specific {@link DataFeedActor} to get
     * @return the ready-to-run bean implementation
     */
    DataFeedActor findFeedByName(String feed);
}
