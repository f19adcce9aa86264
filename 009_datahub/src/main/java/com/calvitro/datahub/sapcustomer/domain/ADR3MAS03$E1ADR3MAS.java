package com.calvitro.datahub.sapcustomer.domain;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * The ADR3MAS03$E1ADR3MAS is modelled from the imported Idoc Message type ADR3MAS03 type E1ADR3MAS
 */
public interface ADR3MAS03$E1ADR3MAS extends TargetItem, PropertyAware
{
	/**
	 * Type code of ADR3MAS03$E1ADR3MAS
	 */
	public static final String _TYPECODE = "ADR3MAS03$E1ADR3MAS";
}
