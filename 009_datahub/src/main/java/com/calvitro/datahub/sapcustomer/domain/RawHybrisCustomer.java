package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.RawItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The RawHybrisCustomer is modelled from the imported Raw model definition
 */
public interface RawHybrisCustomer extends RawItem, PropertyAware
{
	/**
	 * Type code of RawHybrisCustomer
	 */
	public static final String _TYPECODE = "RawHybrisCustomer";
}
