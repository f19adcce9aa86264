/*
 * Supplies the empty DataLoadingActionData target for converting a DataLoadingAction; every other
 * step of the conversion is inherited from AbstractPopulatingConverter.
 */
package com.calvitro.datahub.conversion.dataloading;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.dataloading.DataLoadingActionData;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;

/**
 * Converts a {@link DataLoadingAction} object to {@link DataLoadingActionData}
 */
public class DataLoadingActionModelToDataConverter extends AbstractPopulatingConverter<DataLoadingAction, DataLoadingActionData> {

   @Override
   protected DataLoadingActionData createTarget() {
      return new DataLoadingActionData();
   }
}
