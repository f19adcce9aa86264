package com.calvitro.datahub.sapcoreconfiguration.domain;

import com.calvitro.datahub.domain.CanonicalItem;

/**
 * Represents a canonical data received from an {@link RawSAPBaseStoreConfigurationMapping}.
 */
public interface SAPBaseStoreConfigurationMapping extends CanonicalItem
{
	/**
	 * Equals the interface name; the raw counterpart prefixes it with "Raw".
	 */
	static final String _TYPECODE = "SAPBaseStoreConfigurationMapping";

}
