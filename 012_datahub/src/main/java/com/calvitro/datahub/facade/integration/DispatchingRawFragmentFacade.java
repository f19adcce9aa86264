/*
 * Routes incoming raw fragments to the data feeds they name. Each call builds a fresh
 * FragmentDispatcher. It first groups the fragments by their data feed name, then, for each
 * distinct name, looks up the feed through DataFeedLookupService and hands it the whole group in
 * one load call. Because every call gets its own dispatcher, no grouping state is shared between
 * calls.
 */
package com.calvitro.datahub.facade.integration;

import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.service.feed.DataFeedActor;
import com.calvitro.datahub.service.feed.DataFeedLookupService;
import com.calvitro.datahub.shutdown.BlockOnShutdown;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

/**
 * This class separates incoming data into groups based on the data feed name on which they are received and
 * feeds the data into appropriate data feeds.
 */
public class DispatchingRawFragmentFacade implements RawFragmentFacade {

    private DataFeedLookupService feedLookupService;

    @Override
    @BlockOnShutdown
    public void createItems(final List<RawFragmentData> data) {
        // A null list is ignored; an empty list builds no groups and so loads nothing.
        if (data != null) {
            final FragmentDispatcher dispatcher = separateFragmentsByFeedName(data);
            dispatcher.dispatchData();
        }
    }

    private FragmentDispatcher separateFragmentsByFeedName(final List<RawFragmentData> data) {
        final FragmentDispatcher dispatcher = new FragmentDispatcher(feedLookupService);
        dispatcher.groupData(data);
        return dispatcher;
    }

    @Required
    public void setDataFeedLookupService(final DataFeedLookupService service) {
        feedLookupService = service;
    }

    private static class FragmentDispatcher {

        /**
         * Fragments keyed by feed name; each list keeps input order because fragments are appended
         * as they are met.
         */
        private final Map<String, List<RawFragmentData>> dataByFeeds;
        private final DataFeedLookupService feedResolver;

        private FragmentDispatcher(final DataFeedLookupService resolver) {
            feedResolver = resolver;
            dataByFeeds = new HashMap<String, List<RawFragmentData>>();
        }

        public void groupData(final List<RawFragmentData> data) {
            // E.g. fragments for feeds A, B, A give two groups: A holding the first and third, and
            // B holding the second. A null feed name is grouped like any other, since HashMap
            // accepts a null key.
            data.forEach(frag -> getGroup(frag.getDataFeedName()).add(frag));
        }

        private Collection<RawFragmentData> getGroup(final String feedName) {
            final Collection<RawFragmentData> existingGroup = dataByFeeds.get(feedName);
            // A group is created on the first fragment for a name and reused for every later
            // fragment with that name.
            return existingGroup != null ? existingGroup : registerNewGroup(feedName);
        }

        private Collection<RawFragmentData> registerNewGroup(final String feedName) {
            final List<RawFragmentData> group = new LinkedList<>();
            dataByFeeds.put(feedName, group);
            return group;
        }

        public void dispatchData() {
            // HashMap iteration order is unspecified, so feeds are loaded in no fixed order across
            // names, though each group keeps its own order.
            for (final Map.Entry<String, List<RawFragmentData>> entry : dataByFeeds.entrySet()) {
                final DataFeedActor feed = feedResolver.findFeedByName(entry.getKey());
                // Each feed receives all of its fragments from this call in a single load.
                feed.load(entry.getValue());
            }
        }
    }
}
