/*
 * Declares a PropertyAware canonical item type whose only addition is its type code constant.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

public interface CanonicalContact extends CanonicalItem, PropertyAware
{
	/**
	 * Type code of CanonicalContact
	 */
	public static final String _TYPECODE = "CanonicalContact";
}
