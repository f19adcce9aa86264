package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalDiscount
 */
public interface CanonicalDiscount extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalDiscount. */
		String _TYPECODE = "CanonicalDiscount";

}
