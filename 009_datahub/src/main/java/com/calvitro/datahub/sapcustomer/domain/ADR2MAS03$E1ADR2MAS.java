package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The ADR2MAS03$E1ADR2MAS is modelled from the imported Idoc Message type ADR2MAS03 type E1ADR2MAS
 */
public interface ADR2MAS03$E1ADR2MAS extends TargetItem, PropertyAware
{
	/**
	 * Type code of ADR2MAS03$E1ADR2MAS
	 */
	public static final String _TYPECODE = "ADR2MAS03$E1ADR2MAS";
}
