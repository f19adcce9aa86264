package com.calvitro.datahub.domain;

/**
 * Canonical item type CanonicalCategoryProduct.
 */
public interface CanonicalCategoryProduct extends CanonicalItem
{
	/** Static field holding item type code for CanonicalCategoryProduct. */
	String _TYPECODE = "CanonicalCategoryProduct";
}
