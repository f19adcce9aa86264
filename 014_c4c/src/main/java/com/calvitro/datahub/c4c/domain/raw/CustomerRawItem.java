package com.calvitro.datahub.c4c.domain.raw;

import com.calvitro.datahub.model.RawItem;

/**
 * Raw item subtype for customer information in c4c.
 */
public class CustomerRawItem extends RawItem
{
	/**
	 * Field whose last value gets split into first and last name.
	 */
	public static final String NAME = "name";
	public static final String ADDRESSES = "addresses";
}
