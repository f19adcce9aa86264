package com.calvitro.datahub.sapcoreconfiguration.domain;

import com.calvitro.datahub.domain.CanonicalItem;

/**
 * Represents a canonical data received from an {@link RawSAPHTTPDestination}.
 */
public interface SAPHTTPDestination extends CanonicalItem
{
	/**
	 * Keeps "HTTP" upper-case, matching both this interface and its raw pair.
	 */
	static final String _TYPECODE = "SAPHTTPDestination";

}
