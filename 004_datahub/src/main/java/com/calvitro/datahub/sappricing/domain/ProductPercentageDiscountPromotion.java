package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Target item representing ProductPercentageDiscountPromotion
 */
public interface ProductPercentageDiscountPromotion extends TargetItem, PropertyAware
{

		/** Static field holding item type code for ProductPercentageDiscountPromotion. */
		String _TYPECODE = "ProductPercentageDiscountPromotion";

}
