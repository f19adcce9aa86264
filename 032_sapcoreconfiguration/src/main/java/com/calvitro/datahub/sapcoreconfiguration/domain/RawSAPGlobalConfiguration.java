package com.calvitro.datahub.sapcoreconfiguration.domain;

import com.calvitro.datahub.domain.RawItem;

/**
 * Represents a raw data received from an external system in one-to-one relation with a {@link SAPGlobalConfiguration}.
 */
public interface RawSAPGlobalConfiguration extends RawItem
{
	/**
	 * Implicitly public; the string repeats the interface name exactly, case included.
	 */
	static final String _TYPECODE = "RawSAPGlobalConfiguration";

}
