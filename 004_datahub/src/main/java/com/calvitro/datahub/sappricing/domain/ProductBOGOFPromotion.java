package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Target item representing ProductBOGOFPromotion
 */
public interface ProductBOGOFPromotion extends TargetItem, PropertyAware
{

		/** Static field holding item type code for ProductBOGOFPromotion. */
		String _TYPECODE = "ProductBOGOFPromotion";

}
