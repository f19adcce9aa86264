/*
 * Declares a canonical item type that is also PropertyAware, with no methods and only a type code
 * constant as its member.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

public interface CanonicalConsumerReplicationNotification extends CanonicalItem, PropertyAware
{
	/**
	 * Type code of CanonicalConsumerReplicationNotification
	 */
	public static final String _TYPECODE = "CanonicalConsumerReplicationNotification";
}
