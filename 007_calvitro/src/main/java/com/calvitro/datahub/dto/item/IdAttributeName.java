package com.calvitro.datahub.dto.item;

/**
 * Names of the item attributes that hold the ids of related items.
 */
public enum IdAttributeName {
	rawItems, canonicalItems
}
