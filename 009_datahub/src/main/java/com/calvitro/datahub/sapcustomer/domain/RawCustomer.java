package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.RawItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The RawCustomer is modelled from the imported Raw model definition
 */
public interface RawCustomer extends RawItem, PropertyAware
{
	/**
	 * Type code of RawCustomer
	 */
	public static final String _TYPECODE = "RawCustomer";
}
