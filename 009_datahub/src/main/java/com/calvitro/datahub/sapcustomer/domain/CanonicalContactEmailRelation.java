/*
 * Declares a PropertyAware canonical item type with no methods, exposing only its type code
 * constant.
 */
package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

public interface CanonicalContactEmailRelation extends CanonicalItem, PropertyAware
{
	/**
	 * Type code of CanonicalContactEmailRelation
	 */
	public static final String _TYPECODE = "CanonicalContactEmailRelation";
}
