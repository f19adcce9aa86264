package com.calvitro.datahub.domain;

/**
 * Canonical item type CanonicalProductAttributeValue.
 */
public interface CanonicalProductAttributeValue extends CanonicalItem
{
	/** Static field holding item type code for CanonicalProductAttributeValue. */
	String _TYPECODE = "CanonicalProductAttributeValue";
}
