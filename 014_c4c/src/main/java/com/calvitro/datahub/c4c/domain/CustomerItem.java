package com.calvitro.datahub.c4c.domain;

import com.calvitro.datahub.model.TargetItem;

/**
 * Target item subtype for customers published to c4c.
 */
public class CustomerItem extends TargetItem
{
	/** Item type of customer target items, the simple name of this class. */
	public static final String TYPECODE = "CustomerItem";
}
