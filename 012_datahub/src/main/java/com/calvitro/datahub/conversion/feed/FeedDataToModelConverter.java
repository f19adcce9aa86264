/*
 * Converts a FeedData into a DataHubFeed that is obtained from the injected repository rather than
 * constructed directly. The rest of the conversion is inherited, so the repository must be set
 * before any conversion runs.
 */
package com.calvitro.datahub.conversion.feed;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.feed.FeedData;
import com.calvitro.datahub.repository.DataHubFeedRepository;
import com.calvitro.datahub.runtime.domain.DataHubFeed;

import org.springframework.beans.factory.annotation.Required;

/**
 * Converts a {@link FeedData} object to a new instance of {@link DataHubFeed}
 */
public class FeedDataToModelConverter extends AbstractPopulatingConverter<FeedData, DataHubFeed> {

   private DataHubFeedRepository feedRepository;

   @Override
   protected DataHubFeed createTarget() {
      // The target starts out as whatever the repository's createNew builds, before any feed
      // fields are copied onto it.
      return feedRepository.createNew();
   }

   @Required
   public void setFeedRepository(DataHubFeedRepository feedRepository) {
      this.feedRepository = feedRepository;
   }
}
