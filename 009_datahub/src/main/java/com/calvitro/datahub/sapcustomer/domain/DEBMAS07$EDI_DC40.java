package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The DEBMAS07$EDI_DC40 is modelled from the imported Idoc Message type DEBMAS07 type EDI_DC40
 */
public interface DEBMAS07$EDI_DC40 extends TargetItem, PropertyAware
{
	/**
	 * Type code of DEBMAS07$EDI_DC40
	 */
	public static final String _TYPECODE = "DEBMAS07$EDI_DC40";
}
