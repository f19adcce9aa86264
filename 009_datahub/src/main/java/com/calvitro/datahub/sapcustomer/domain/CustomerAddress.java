/*
 * Declares a PropertyAware target item type whose only member is its type code constant.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

public interface CustomerAddress extends TargetItem, PropertyAware
{
	/**
	 * Type code of CustomerAddress
	 */
	public static final String _TYPECODE = "CustomerAddress";
}
