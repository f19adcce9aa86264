package com.calvitro.datahub.domain;

/**
 * Canonical item type CanonicalAttribute.
 */
public interface CanonicalAttribute extends CanonicalItem
{
	/** Static field holding item type code for CanonicalAttribute. */
	String _TYPECODE = "CanonicalAttribute";
}
