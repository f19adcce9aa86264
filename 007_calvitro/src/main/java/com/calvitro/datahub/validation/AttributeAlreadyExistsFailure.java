/*
 * Builds an EXISTING_ITEM validation failure for a canonical attribute whose item type already
 * defines it.
 */
package com.calvitro.datahub.validation;

import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;

/**
 * The canonical attribute to create is already defined.
 */
public class AttributeAlreadyExistsFailure extends ValidationFailure {

    public AttributeAlreadyExistsFailure(final CanonicalAttributeData data) {
        // Filed under name; for example, the message reads Attribute code of Unit already exists.
        super("name", "Attribute " + data.getName() + " of " + data.getItemType() + " already exists",
                ValidationFailureType.EXISTING_ITEM);
    }
}
