package com.calvitro.datahub.domain;

/**
 * Canonical item type CanonicalProductVariantAttributeValue.
 */
public interface CanonicalProductVariantAttributeValue extends CanonicalItem
{
	/** Static field holding item type code for CanonicalProductVariantAttributeValue. */
	String _TYPECODE = "CanonicalProductVariantAttributeValue";
}
