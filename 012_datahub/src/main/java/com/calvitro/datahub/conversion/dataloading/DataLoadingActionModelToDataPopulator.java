/*
 * Copies a DataLoadingAction onto a DataLoadingActionData. The status enum is stored as its
 * constant name, and the feed model is turned into feed data by the injected
 * FeedModelToDataConverter, so that converter must be set before populate runs.
 */
package com.calvitro.datahub.conversion.dataloading;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.conversion.feed.FeedModelToDataConverter;
import com.calvitro.datahub.dto.dataloading.DataLoadingActionData;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

import org.springframework.beans.factory.annotation.Required;

/**
 * Populates {@link DataLoadingActionData} from {@link DataLoadingAction}
 */

public class DataLoadingActionModelToDataPopulator extends AbstractPopulator<DataLoadingAction, DataLoadingActionData> {

   private FeedModelToDataConverter feedConverter;

   @Override
   public void populate(DataLoadingAction source, DataLoadingActionData target) throws ConversionException, IllegalArgumentException {
      // These asserts only run when assertions are enabled. Without them, a null source or target
      // fails with a NullPointerException at the first copy below.
      assert source != null : "Null source should have been handled by the converter and not passed here";
      assert target != null : "Target should have been created by the converter and cannot be null here";

      target.setActionId(source.getActionId());
      target.setCount(source.getCount());
      target.setEndTime(source.getEndTime());
      target.setStartTime(source.getStartTime());
      // The status must be non-null because name() is called on it. The data object receives the
      // enum constant's name as a string.
      target.setStatus(source.getStatus().name());
      target.setMessage(source.getMessage());
      // If feedConverter was never injected, this line throws a NullPointerException.
      target.setFeed(feedConverter.convert(source.getFeed()));
   }

   @Required
   public void setFeedConverter(FeedModelToDataConverter feedConverter) {
      this.feedConverter = feedConverter;
   }
}
