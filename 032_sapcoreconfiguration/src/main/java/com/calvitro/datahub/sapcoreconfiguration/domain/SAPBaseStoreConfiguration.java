package com.calvitro.datahub.sapcoreconfiguration.domain;

import com.calvitro.datahub.domain.CanonicalItem;

/**
 * Represents a canonical data received from an {@link RawSAPBaseStoreConfiguration}.
 */
public interface SAPBaseStoreConfiguration extends CanonicalItem
{
	/**
	 * Same text as the raw type code minus its "Raw" prefix.
	 */
	static final String _TYPECODE = "SAPBaseStoreConfiguration";

}
