package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The ADR3MAS03$EDI_DC40 is modelled from the imported Idoc Message type ADR3MAS03 type EDI_DC40
 */
public interface ADR3MAS03$EDI_DC40 extends TargetItem, PropertyAware
{
	/**
	 * Type code of ADR3MAS03$EDI_DC40
	 */
	public static final String _TYPECODE = "ADR3MAS03$EDI_DC40";
}
