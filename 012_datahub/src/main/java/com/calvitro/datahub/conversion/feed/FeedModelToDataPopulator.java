/*
 * Copies a DataHubFeed onto a FeedData, mirroring FeedDataToModelPopulator but also carrying the
 * feed id. Both arguments are checked before any field is written.
 */
package com.calvitro.datahub.conversion.feed;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.feed.FeedData;
import com.calvitro.datahub.runtime.domain.DataHubFeed;

/**
 * Populates a {@link FeedData} object from a {@link DataHubFeed} object
 */
class FeedModelToDataPopulator extends AbstractPopulator<DataHubFeed, FeedData> {

   @Override
   public void populate(DataHubFeed source, FeedData target) throws ConversionException, IllegalArgumentException {

      Preconditions.checkArgument(source != null, "Source DataHubArtifact cannot be null");
      Preconditions.checkArgument(target != null, "Target FeedData cannot be null");

      target.setDescription(source.getDescription());
      target.setName(source.getName());
      // Only this direction copies the feed id. In the other direction the id is left to the
      // repository-created target.
      target.setFeedId(source.getFeedId());
      target.setDefaultCompositionStrategy(source.getDefaultCompositionStrategy());
      target.setDefaultPublicationStrategy(source.getDefaultPublicationStrategy());
      target.setPoolingCondition(source.getPoolingCondition());
      target.setPoolingStrategy(source.getPoolingStrategy());
   }
}
