package com.calvitro.datahub.sapcoreconfiguration.domain;

import com.calvitro.datahub.domain.CanonicalItem;

/**
 * Represents a canonical data received from an {@link RawSAPGlobalConfiguration}.
 */
public interface SAPGlobalConfiguration extends CanonicalItem
{
	/**
	 * Constant string repeats the interface name; renaming one needs the other.
	 */
	static final String _TYPECODE = "SAPGlobalConfiguration";

}
