/*
 * Supplies a new FeedData target when converting a DataHubFeed.
 * DataLoadingActionModelToDataPopulator uses this converter to fill an action's feed.
 */
package com.calvitro.datahub.conversion.feed;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.feed.FeedData;
import com.calvitro.datahub.runtime.domain.DataHubFeed;

/**
 * Converts a {@link DataHubFeed} to FeedData
 */
public class FeedModelToDataConverter extends AbstractPopulatingConverter<DataHubFeed, FeedData> {

   @Override
   protected FeedData createTarget() {
      return new FeedData();
   }
}
