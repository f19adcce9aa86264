package com.calvitro.datahub.service.feed;

import com.calvitro.datahub.dto.integration.RawFragmentData;

import java.util.List;

/**
 * Represents the runnable bean that is used to do the job of moving a feed of data into the staging area.
 */
public interface DataFeedActor {

    /**
     * Performs loading of data into the staging area.
     *
     * @param rawFragments Data loaded from the external system.
     */
    void load(List<RawFragmentData> rawFragments);
}
