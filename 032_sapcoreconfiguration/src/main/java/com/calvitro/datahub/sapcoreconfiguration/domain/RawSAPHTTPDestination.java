package com.calvitro.datahub.sapcoreconfiguration.domain;

import com.calvitro.datahub.domain.RawItem;

/**
 * Represents a raw data received from an external system in one-to-one relation with a {@link SAPHTTPDestination}.
 */
public interface RawSAPHTTPDestination extends RawItem
{
	/**
	 * Keep spelled like the interface, including the upper-case "HTTP" run.
	 */
	static final String _TYPECODE = "RawSAPHTTPDestination";

}
