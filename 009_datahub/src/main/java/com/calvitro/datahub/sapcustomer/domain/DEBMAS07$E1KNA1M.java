package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The DEBMAS07$E1KNA1M is modelled from the imported Idoc Message type DEBMAS07 type E1KNA1M
 */
public interface DEBMAS07$E1KNA1M extends TargetItem, PropertyAware
{
	/**
	 * Type code of DEBMAS07$E1KNA1M
	 */
	public static final String _TYPECODE = "DEBMAS07$E1KNA1M";
}
