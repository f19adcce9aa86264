/*
 * Builds an INVALID_REFERENCES failure, filed under override, when an overriding transformation
 * matches no existing one.
 */
package com.calvitro.datahub.validation;

import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;

/**
 * An override names a transformation that does not exist.
 */
public class OverrideTransformationDoesNotExistFailure extends ValidationFailure {

    public OverrideTransformationDoesNotExistFailure(final CanonicalTransformationData data) {
        // Identifies it by item type, attribute name and raw item type, as in Unit.code from
        // RawUnit.
        super("override", "No transformation to override for " + data.getItemType() + "." + data.getName() + " from "
                + data.getRawItemType(), ValidationFailureType.INVALID_REFERENCES);
    }
}
