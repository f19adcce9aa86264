package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.RawItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The RawHybrisB2BCustomer is modelled from the imported Raw model definition
 */
public interface RawHybrisB2BCustomer extends RawItem, PropertyAware
{
	/**
	 * Type code of RawHybrisB2BCustomer
	 */
	public static final String _TYPECODE = "RawHybrisB2BCustomer";
}
