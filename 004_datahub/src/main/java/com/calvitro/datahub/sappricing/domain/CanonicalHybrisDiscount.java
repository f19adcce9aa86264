package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalHybrisDiscount
 */
public interface CanonicalHybrisDiscount extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalHybrisDiscount. */
		String _TYPECODE = "CanonicalHybrisDiscount";

}
