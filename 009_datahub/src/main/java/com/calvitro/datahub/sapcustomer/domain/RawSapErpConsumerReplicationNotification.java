package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.RawItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The RawSapErpConsumerReplicationNotification is modelled from the imported Raw model definition
 */
public interface RawSapErpConsumerReplicationNotification extends RawItem, PropertyAware
{
	/**
	 * Type code of RawSapErpConsumerReplicationNotification
	 */
	public static final String _TYPECODE = "RawSapErpConsumerReplicationNotification";
}
