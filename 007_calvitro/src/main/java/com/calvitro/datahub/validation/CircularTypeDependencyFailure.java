/*
 * Builds a FATAL validation failure for a target item type whose dependency chain loops back to
 * itself.
 */
package com.calvitro.datahub.validation;

import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;

/**
 * A target item type's dependencies lead back to itself.
 */
public class CircularTypeDependencyFailure extends ValidationFailure {

    public CircularTypeDependencyFailure(final TargetItemTypeData data, final TargetItemMetadata dependency) {
        // Names the dependency through which the loop closes, under the dependencies property.
        super("dependencies", data.getName() + " has a circular dependency through " + dependency.getItemType(),
                ValidationFailureType.FATAL);
    }
}
