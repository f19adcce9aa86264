package com.calvitro.datahub.validation;

import com.calvitro.datahub.dto.metadata.TargetItemTypeData;

/**
 * A target item type depends on a target type not defined in its target system.
 */
public class MissingTypeDependencyFailure extends ValidationFailure {

    public MissingTypeDependencyFailure(final TargetItemTypeData data, final String type) {
        super("dependencies", data.getName() + " depends on " + type + ", which does not exist in target system "
                + data.getTargetSystemName(), ValidationFailureType.FATAL);
    }
}
