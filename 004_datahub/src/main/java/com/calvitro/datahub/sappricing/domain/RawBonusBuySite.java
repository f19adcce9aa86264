package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.RawItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Raw item representing RawBonusBuySite
 */
public interface RawBonusBuySite extends RawItem, PropertyAware
{

		/** Static field holding item type code for RawBonusBuySite. */
		String _TYPECODE = "RawBonusBuySite";

}
