package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.RawItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Raw item representing RawCondition
 */
public interface RawCondition extends RawItem, PropertyAware
{

		/** Static field holding item type code for RawCondition. */
		String _TYPECODE = "RawCondition";

}
