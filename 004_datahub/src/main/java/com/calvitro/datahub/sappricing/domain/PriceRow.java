package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Target item representing PriceRow
 */
public interface PriceRow extends TargetItem, PropertyAware
{

		/** Static field holding item type code for PriceRow. */
		String _TYPECODE = "PriceRow";

}
