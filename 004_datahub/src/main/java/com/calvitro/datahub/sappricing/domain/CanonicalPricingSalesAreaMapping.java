package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalPricingSalesAreaMapping
 */
public interface CanonicalPricingSalesAreaMapping extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalPricingSalesAreaMapping. */
		String _TYPECODE = "CanonicalPricingSalesAreaMapping";

}
