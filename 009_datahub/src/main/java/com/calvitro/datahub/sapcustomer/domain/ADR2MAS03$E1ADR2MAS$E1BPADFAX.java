package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The ADR2MAS03$E1ADR2MAS$E1BPADFAX is modelled from the imported Idoc Message type ADR2MAS03 type E1BPADFAX
 */
public interface ADR2MAS03$E1ADR2MAS$E1BPADFAX extends TargetItem, PropertyAware
{
	/**
	 * Type code of ADR2MAS03$E1ADR2MAS$E1BPADFAX
	 */
	public static final String _TYPECODE = "ADR2MAS03$E1ADR2MAS$E1BPADFAX";
}
