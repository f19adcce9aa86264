/*
 * Copies a canonical transformation definition back into its DTO: the raw item type, the
 * expression, and the item type and name of the linked attribute model.
 */
package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;

/**
 * Populate {@link CanonicalTransformationData} from the {@link CanonicalAttributeDefinition}.
 */
public class CanonicalTransformationModelToDataPopulator extends AbstractPopulator<CanonicalAttributeDefinition, CanonicalTransformationData> {

    @Override
    public void populate(final CanonicalAttributeDefinition source, final CanonicalTransformationData target)
            throws ConversionException, IllegalArgumentException {
        Preconditions.checkArgument(source != null, "Attribute description cannot be null");
        Preconditions.checkArgument(target != null, "Canonical attribute data cannot be null");

        target.setRawItemType(source.getRawItemType());
        // When no reference attribute is stored, the attribute name is used instead. A stored
        // getField('x') comes back as that full text, not as x.
        target.setExpression(source.getReferenceAttribute() != null ? source.getReferenceAttribute() : source.getCanonicalAttributeModelDefinition().getAttributeName());
        // Needs both the linked attribute model and its item metadata to be non-null, or a
        // NullPointerException is thrown.
        target.setItemType(source.getCanonicalAttributeModelDefinition().getCanonicalItemMetadata().getItemType());
        target.setName(source.getCanonicalAttributeModelDefinition().getAttributeName());
    }

}
