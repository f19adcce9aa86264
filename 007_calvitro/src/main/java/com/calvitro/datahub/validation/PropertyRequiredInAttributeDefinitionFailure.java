/*
 * Builds a FATAL failure for a transformation lacking a required property, filed under that
 * property's own name.
 */
package com.calvitro.datahub.validation;

import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;

/**
 * A transformation of a canonical attribute lacks a required property.
 */
public class PropertyRequiredInAttributeDefinitionFailure extends ValidationFailure {

    public PropertyRequiredInAttributeDefinitionFailure(final CanonicalTransformationData data, final String property) {
        // For property p and attribute Unit.code, the message reads p is required in the
        // transformation of Unit.code.
        super(property, property + " is required in the transformation of " + data.getItemType() + "." + data.getName(),
                ValidationFailureType.FATAL);
    }
}
