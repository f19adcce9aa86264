/*
 * Declares a target item type, also PropertyAware, that adds no methods and exposes only its type
 * code constant.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

public interface B2BUnitAddressDeletionNotification extends TargetItem, PropertyAware
{
	/**
	 * Type code of B2BUnitAddressDeletionNotification
	 */
	public static final String _TYPECODE = "B2BUnitAddressDeletionNotification";
}
