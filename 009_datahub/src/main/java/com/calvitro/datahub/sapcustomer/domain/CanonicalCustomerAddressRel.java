/*
 * Declares a canonical item type, also PropertyAware, adding no methods beyond its type code
 * constant.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

public interface CanonicalCustomerAddressRel extends CanonicalItem, PropertyAware
{
	/**
	 * Type code of CanonicalCustomerAddressRel
	 */
	public static final String _TYPECODE = "CanonicalCustomerAddressRel";
}
