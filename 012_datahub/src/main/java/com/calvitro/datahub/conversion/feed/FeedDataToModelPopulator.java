/*
 * Copies the description, name, default composition and publication strategies, pooling condition
 * and pooling strategy from a FeedData onto a DataHubFeed. The feed id is not copied in this
 * direction.
 */
package com.calvitro.datahub.conversion.feed;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.feed.FeedData;
import com.calvitro.datahub.runtime.domain.DataHubFeed;

/**
 * Populates a {@link DataHubFeed} object from a {@link FeedData} object
 */
class FeedDataToModelPopulator extends AbstractPopulator<FeedData, DataHubFeed> {

   @Override
   public void populate(FeedData source, DataHubFeed target) throws ConversionException, IllegalArgumentException {

      // A null argument fails with IllegalArgumentException before any field is written, so a null
      // source never leaves the target partly filled.
      Preconditions.checkArgument(source != null, "Source FeedData cannot be null");
      Preconditions.checkArgument(target != null, "Target DataHubArtifact cannot be null");
      target.setDescription(source.getDescription());
      target.setName(source.getName());
      target.setDefaultCompositionStrategy(source.getDefaultCompositionStrategy());
      target.setDefaultPublicationStrategy(source.getDefaultPublicationStrategy());
      target.setPoolingCondition(source.getPoolingCondition());
      target.setPoolingStrategy(source.getPoolingStrategy());

   }
}
