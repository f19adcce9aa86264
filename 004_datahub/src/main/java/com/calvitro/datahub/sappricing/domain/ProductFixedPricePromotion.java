package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Target item representing ProductFixedPricePromotion
 */
public interface ProductFixedPricePromotion extends TargetItem, PropertyAware
{

		/** Static field holding item type code for ProductFixedPricePromotion. */
		String _TYPECODE = "ProductFixedPricePromotion";

}
