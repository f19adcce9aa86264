package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The ADR2MAS03$EDI_DC40 is modelled from the imported Idoc Message type ADR2MAS03 type EDI_DC40
 */
public interface ADR2MAS03$EDI_DC40 extends TargetItem, PropertyAware
{
	/**
	 * Type code of ADR2MAS03$EDI_DC40
	 */
	public static final String _TYPECODE = "ADR2MAS03$EDI_DC40";
}
