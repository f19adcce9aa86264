package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Target item representing PromotionPriceRow
 */
public interface PromotionPriceRow extends TargetItem, PropertyAware
{

		/** Static field holding item type code for PromotionPriceRow. */
		String _TYPECODE = "PromotionPriceRow";

}
