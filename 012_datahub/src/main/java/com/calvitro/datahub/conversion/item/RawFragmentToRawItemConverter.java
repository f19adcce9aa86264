/*
 * Turns a raw fragment into a concrete raw item whose class is chosen from the fragment's type
 * name, then fills it through the inherited populate step.
 */
package com.calvitro.datahub.conversion.item;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.model.RawItem;

/**
 * Converts {@link RawFragmentData} to {@link RawItem}
 */
public class RawFragmentToRawItemConverter extends AbstractPopulatingConverter<RawFragmentData, RawItem> {
    @Override
    protected RawItem createTarget() {
        // Not reached through convert here, which builds the target itself because the concrete
        // RawItem class depends on each fragment's type.
        throw new IllegalStateException();
    }

    @Override
    public RawItem convert(final RawFragmentData source) throws ConversionException {
        // Unknown types fail with ConversionException rather than producing an item of the wrong
        // class.
        if (RawItem.isValidType(source.getType())){
            final RawItem item = RawItem.instantiate(source.getType());
            populate(source, item);
            return item;
        }
        throw new ConversionException("Type: " + source.getType() +
                " was not defined as a raw item type");
    }
}
