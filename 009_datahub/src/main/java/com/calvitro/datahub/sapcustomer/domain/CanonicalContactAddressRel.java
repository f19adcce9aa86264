/*
 * Declares a canonical item type, also PropertyAware, that adds no methods beyond its type code
 * constant.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

public interface CanonicalContactAddressRel extends CanonicalItem, PropertyAware
{
	/**
	 * Type code of CanonicalContactAddressRel
	 */
	public static final String _TYPECODE = "CanonicalContactAddressRel";
}
