package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalProductPromotion
 */
public interface CanonicalProductPromotion extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalProductPromotion. */
		String _TYPECODE = "CanonicalProductPromotion";

}
