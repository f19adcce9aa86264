package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalProductFixedPrice
 */
public interface CanonicalProductFixedPrice extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalProductFixedPrice. */
		String _TYPECODE = "CanonicalProductFixedPrice";

}
