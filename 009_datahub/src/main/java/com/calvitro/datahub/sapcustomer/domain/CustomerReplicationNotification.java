/*
 * Declares a target item type, also PropertyAware, that adds no methods beyond its type code
 * constant.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

public interface CustomerReplicationNotification extends TargetItem, PropertyAware
{
	/**
	 * Type code of CustomerReplicationNotification
	 */
	public static final String _TYPECODE = "CustomerReplicationNotification";
}
