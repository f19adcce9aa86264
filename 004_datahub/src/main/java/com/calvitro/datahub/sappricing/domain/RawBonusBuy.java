package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.RawItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Raw item representing RawBonusBuy
 */
public interface RawBonusBuy extends RawItem, PropertyAware
{

		/** Static field holding item type code for RawBonusBuy. */
		String _TYPECODE = "RawBonusBuy";

}
