package com.calvitro.datahub.domain;

/**
 * Raw item type RawCLSMAS.
 */
public interface RawCLSMAS extends RawItem
{
	/** Static field holding item type code for RawCLSMAS. */
	String _TYPECODE = "RawCLSMAS";
}
