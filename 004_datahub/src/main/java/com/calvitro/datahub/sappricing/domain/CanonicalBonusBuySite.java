package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalBonusBuySite
 */
public interface CanonicalBonusBuySite extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalBonusBuySite. */
		String _TYPECODE = "CanonicalBonusBuySite";

}
