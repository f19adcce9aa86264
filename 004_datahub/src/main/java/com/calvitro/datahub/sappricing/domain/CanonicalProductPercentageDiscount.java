package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalProductPercentageDiscount
 */
public interface CanonicalProductPercentageDiscount extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalProductPercentageDiscount. */
		String _TYPECODE = "CanonicalProductPercentageDiscount";

}
