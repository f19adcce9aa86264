package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalPromotionPriceRow
 */
public interface CanonicalPromotionPriceRow extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalPromotionPriceRow. */
		String _TYPECODE = "CanonicalPromotionPriceRow";

}
