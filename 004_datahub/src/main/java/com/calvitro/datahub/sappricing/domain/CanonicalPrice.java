package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalPrice
 */
public interface CanonicalPrice extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalPrice. */
		String _TYPECODE = "CanonicalPrice";

}
