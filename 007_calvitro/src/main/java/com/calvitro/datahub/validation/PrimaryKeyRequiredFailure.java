package com.calvitro.datahub.validation;

/**
 * A canonical item type has no primary key attribute.
 */
public class PrimaryKeyRequiredFailure extends ValidationFailure {

    public PrimaryKeyRequiredFailure(final String itemType) {
        super("primaryKey", "Canonical item type " + itemType + " needs at least one primary key attribute",
                ValidationFailureType.FATAL);
    }
}
