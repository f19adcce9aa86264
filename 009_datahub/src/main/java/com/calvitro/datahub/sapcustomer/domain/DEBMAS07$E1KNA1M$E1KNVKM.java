package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The DEBMAS07$E1KNA1M$E1KNVKM is modelled from the imported Idoc Message type DEBMAS07 type E1KNVKM
 */
public interface DEBMAS07$E1KNA1M$E1KNVKM extends TargetItem, PropertyAware
{
	/**
	 * Type code of DEBMAS07$E1KNA1M$E1KNVKM
	 */
	public static final String _TYPECODE = "DEBMAS07$E1KNA1M$E1KNVKM";
}
