/*
 * Marker type for a canonical item that also carries properties, named by its type-code constant.
 */
package com.calvitro.datahub.sapidocintegration.domain;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.kernel.api.PropertyAware;

public interface CanonicalBaseStore extends CanonicalItem, PropertyAware
{

	public final static String _TYPECODE = "CanonicalBaseStore";

}
