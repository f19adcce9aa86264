package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.RawItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Raw item representing RawHybrisDiscount
 */
public interface RawHybrisDiscount extends RawItem, PropertyAware
{

		/** Static field holding item type code for RawHybrisDiscount. */
		String _TYPECODE = "RawHybrisDiscount";

}
