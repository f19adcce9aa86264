package com.calvitro.datahub.dto.metadata;

/**
 * A canonical item type.
 */
public class CanonicalItemTypeData extends ItemTypeData {
}
