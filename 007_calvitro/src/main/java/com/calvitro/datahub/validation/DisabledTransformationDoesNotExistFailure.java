/*
 * Builds an INVALID_REFERENCES failure when a transformation marked disabled has nothing to
 * disable.
 */
package com.calvitro.datahub.validation;

import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;

/**
 * A transformation to disable does not exist.
 */
public class DisabledTransformationDoesNotExistFailure extends ValidationFailure {

    public DisabledTransformationDoesNotExistFailure(final CanonicalTransformationData data) {
        // For example, the message reads No transformation to disable for Unit.code from RawUnit.
        super("disabled", "No transformation to disable for " + data.getItemType() + "." + data.getName() + " from "
                + data.getRawItemType(), ValidationFailureType.INVALID_REFERENCES);
    }
}
