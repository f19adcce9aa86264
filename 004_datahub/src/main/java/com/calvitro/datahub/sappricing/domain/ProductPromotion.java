package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Target item representing ProductPromotion
 */
public interface ProductPromotion extends TargetItem, PropertyAware
{

		/** Static field holding item type code for ProductPromotion. */
		String _TYPECODE = "ProductPromotion";

}
