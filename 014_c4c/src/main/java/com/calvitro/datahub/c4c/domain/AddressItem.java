package com.calvitro.datahub.c4c.domain;

import com.calvitro.datahub.model.TargetItem;

/**
 * Target item subtype for customer addresses published to c4c.
 */
public class AddressItem extends TargetItem
{
	/** Item type of address target items, the simple name of this class. */
	public static final String TYPECODE = "AddressItem";
}
