package com.calvitro.datahub.sapcoreconfiguration.domain;

import com.calvitro.datahub.domain.RawItem;

/**
 * Represents a raw data received from an external system in one-to-one relation with a {@link SAPBaseStoreConfigurationMapping}.
 */
public interface RawSAPBaseStoreConfigurationMapping extends RawItem
{
	/**
	 * Equals the canonical type code below with a "Raw" prefix added.
	 */
	static final String _TYPECODE = "RawSAPBaseStoreConfigurationMapping";

}
