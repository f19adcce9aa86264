/*
 * Copies a canonical attribute model definition into its DTO: the name, the secured, primary-key,
 * localizable and collection flags, and the owning item type when one is linked.
 */
package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;

/**
 * Populate {@link CanonicalAttributeData} from the {@link CanonicalAttributeModelDefinition}.
 */
class CanonicalAttributeModelToDataPopulator extends AbstractPopulator<CanonicalAttributeModelDefinition, CanonicalAttributeData> {
    /**
     * Every DTO built here reports this type, whatever the source attribute holds.
     */
    protected static final String STRING = "String";

    @Override
    public void populate(final CanonicalAttributeModelDefinition source, final CanonicalAttributeData target) throws ConversionException,
            IllegalArgumentException {
        Preconditions.checkArgument(source != null, "Attribute description cannot be null");
        Preconditions.checkArgument(target != null, "Canonical attribute data cannot be null");

        target.setName(source.getAttributeName());
        target.setIsSecured(source.isSecured());
        target.setIsPrimaryKey(source.isPrimaryKey());
        target.setIsLocalizable(source.isLocalizable());
        target.setType(STRING);
        target.setIsCollection(source.isCollection());
        // With no linked metadata the item type is left untouched, so a reused target keeps any
        // earlier value.
        if (source.getCanonicalItemMetadata() != null) {
            final String itemType = source.getCanonicalItemMetadata().getItemType();
            target.setItemType(itemType);
        }
    }
}
