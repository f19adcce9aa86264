package com.calvitro.datahub.sapcoreconfiguration.domain;

import com.calvitro.datahub.domain.RawItem;

/**
 * Represents a raw data received from an external system in one-to-one relation with a {@link SAPBaseStoreConfiguration}.
 */
public interface RawSAPBaseStoreConfiguration extends RawItem
{
	/**
	 * Matches this interface's simple name; keep both in step when renaming.
	 */
	static final String _TYPECODE = "RawSAPBaseStoreConfiguration";

}
