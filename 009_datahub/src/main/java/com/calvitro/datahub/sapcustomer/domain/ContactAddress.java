/*
 * Declares a PropertyAware target item type that adds nothing beyond its type code.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

public interface ContactAddress extends TargetItem, PropertyAware
{
	/**
	 * Type code of ContactAddress
	 */
	public static final String _TYPECODE = "ContactAddress";
}
