/*
 * Declares a canonical item type that also carries properties, and fixes the type code string that
 * identifies it.
 */
package com.calvitro.datahub.sapproductconfiguration.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

public interface CanonicalOrderItemConfigurationPart extends CanonicalItem, PropertyAware
{
	String _TYPECODE = "CanonicalOrderItemConfigurationPart";
}
