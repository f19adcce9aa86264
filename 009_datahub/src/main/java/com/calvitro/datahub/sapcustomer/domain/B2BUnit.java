/*
 * Declares a PropertyAware target item type whose only member is its type code.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

public interface B2BUnit extends TargetItem, PropertyAware
{
	/**
	 * Type code of B2BUnit
	 */
	public static final String _TYPECODE = "B2BUnit";
}
