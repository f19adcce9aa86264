package com.calvitro.datahub.validation;

import com.calvitro.datahub.dto.metadata.TargetItemTypeData;

/**
 * A target item type refers to a type that does not exist.
 */
public class MissingReferencedTypeFailure extends ValidationFailure {

    public MissingReferencedTypeFailure(final TargetItemTypeData data, final String property, final String type) {
        super(property, "Type " + type + " referenced by " + data.getName() + " does not exist", ValidationFailureType.FATAL);
    }
}
