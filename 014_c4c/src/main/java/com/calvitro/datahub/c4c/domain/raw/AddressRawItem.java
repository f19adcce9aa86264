package com.calvitro.datahub.c4c.domain.raw;

import com.calvitro.datahub.model.RawItem;

/**
 * Raw item subtype for address information in c4c.
 */
public class AddressRawItem extends RawItem
{
	/**
	 * Read by the phones handler, where phone1 is always joined first.
	 */
	public static final String PHONE1 = "phone1";
	public static final String PHONE2 = "phone2";
}
