package com.calvitro.datahub.domain;

/**
 * Raw item type RawCLFMAS.
 */
public interface RawCLFMAS extends RawItem
{
	/** Static field holding item type code for RawCLFMAS. */
	String _TYPECODE = "RawCLFMAS";
}
