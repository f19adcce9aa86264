/*
 * Declares a PropertyAware target item type that adds nothing beyond its type code constant.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

public interface B2BCustomer extends TargetItem, PropertyAware
{
	/**
	 * Type code of B2BCustomer
	 */
	public static final String _TYPECODE = "B2BCustomer";
}
