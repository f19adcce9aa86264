package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Target item representing DiscountRow
 */
public interface DiscountRow extends TargetItem, PropertyAware
{

		/** Static field holding item type code for DiscountRow. */
		String _TYPECODE = "DiscountRow";

}
