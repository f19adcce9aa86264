package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The ADR2MAS03$E1ADR2MAS$E1BPADSMTP is modelled from the imported Idoc Message type ADR2MAS03 type E1BPADSMTP
 */
public interface ADR2MAS03$E1ADR2MAS$E1BPADSMTP extends TargetItem, PropertyAware
{
	/**
	 * Type code of ADR2MAS03$E1ADR2MAS$E1BPADSMTP
	 */
	public static final String _TYPECODE = "ADR2MAS03$E1ADR2MAS$E1BPADSMTP";
}
