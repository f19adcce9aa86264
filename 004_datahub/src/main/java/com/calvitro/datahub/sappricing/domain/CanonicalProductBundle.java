package com.calvitro.datahub.sappricing.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Canonical item representing CanonicalProductBundle
 */
public interface CanonicalProductBundle extends CanonicalItem, PropertyAware
{

		/** Static field holding item type code for CanonicalProductBundle. */
		String _TYPECODE = "CanonicalProductBundle";

}
