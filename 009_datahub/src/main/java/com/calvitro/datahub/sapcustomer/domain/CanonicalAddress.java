/*
 * Declares a PropertyAware canonical item type that adds nothing except its type code constant.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

public interface CanonicalAddress extends CanonicalItem, PropertyAware
{
	/**
	 * Type code of CanonicalAddress
	 */
	public static final String _TYPECODE = "CanonicalAddress";
}
