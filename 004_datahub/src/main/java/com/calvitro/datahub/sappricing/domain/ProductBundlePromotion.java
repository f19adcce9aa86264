package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Target item representing ProductBundlePromotion
 */
public interface ProductBundlePromotion extends TargetItem, PropertyAware
{

		/** Static field holding item type code for ProductBundlePromotion. */
		String _TYPECODE = "ProductBundlePromotion";

}
