package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalProductBOGOF
 */
public interface CanonicalProductBOGOF extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalProductBOGOF. */
		String _TYPECODE = "CanonicalProductBOGOF";

}
