/*
 * Builds a FATAL failure, filed under disabled, for a transformation that sets both the disabled
 * and override flags.
 */
package com.calvitro.datahub.validation;

import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;

/**
 * A transformation is marked both disabled and override.
 */
public class TransformationDisableOverrideFailure extends ValidationFailure {

    public TransformationDisableOverrideFailure(final CanonicalTransformationData data) {
        // The message names item type, attribute and raw item type, locating the conflicting
        // transformation.
        super("disabled", "Transformation of " + data.getItemType() + "." + data.getName() + " from " + data.getRawItemType()
                + " cannot be both disabled and override", ValidationFailureType.FATAL);
    }
}
