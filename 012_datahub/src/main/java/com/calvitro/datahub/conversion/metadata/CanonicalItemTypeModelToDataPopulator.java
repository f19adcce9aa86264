/*
 * Copies the item type name and description from canonical item metadata into its DTO, after
 * rejecting null arguments.
 */
package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;

/**
 * Populates {@link CanonicalItemTypeData} from the {@link CanonicalItemMetadata}.
 */
class CanonicalItemTypeModelToDataPopulator extends AbstractPopulator<CanonicalItemMetadata, CanonicalItemTypeData> {

    @Override
    public void populate(final CanonicalItemMetadata canonicalItemMetadata, final CanonicalItemTypeData itemTypeData)
            throws ConversionException, IllegalArgumentException {
        // The target is checked first, so when both arguments are null the message names the data
        // object.
        Preconditions.checkArgument(itemTypeData != null, "Canonical Item Data object cannot be null.");
        Preconditions.checkArgument(canonicalItemMetadata != null, "Canonical Item Metadata object cannot be null.");

        // These asserts can never fail, since the Preconditions checks above have already thrown
        // on null.
        assert canonicalItemMetadata != null;
        assert itemTypeData != null;
        itemTypeData.setName(canonicalItemMetadata.getItemType());
        itemTypeData.setDescription(canonicalItemMetadata.getDescription());
    }
}
