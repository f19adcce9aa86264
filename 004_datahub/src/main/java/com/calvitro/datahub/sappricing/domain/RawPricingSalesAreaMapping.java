package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.RawItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Raw item representing RawPricingSalesAreaMapping
 */
public interface RawPricingSalesAreaMapping extends RawItem, PropertyAware
{

		/** Static field holding item type code for RawPricingSalesAreaMapping. */
		String _TYPECODE = "RawPricingSalesAreaMapping";

}
