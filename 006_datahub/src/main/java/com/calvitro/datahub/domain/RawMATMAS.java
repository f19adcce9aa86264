package com.calvitro.datahub.domain;

/**
 * Raw item type RawMATMAS.
 */
public interface RawMATMAS extends RawItem
{
	/** Static field holding item type code for RawMATMAS. */
	String _TYPECODE = "RawMATMAS";
}
