package com.calvitro.datahub.dto.metadata;

/**
 * A raw item type.
 */
public class RawItemTypeData extends ItemTypeData {
}
