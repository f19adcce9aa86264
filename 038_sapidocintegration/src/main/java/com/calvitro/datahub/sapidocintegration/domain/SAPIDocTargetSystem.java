/*
 * Marker type for a canonical item without the property interface, named by its type code.
 */
package com.calvitro.datahub.sapidocintegration.domain;

import com.calvitro.datahub.domain.CanonicalItem;

public interface SAPIDocTargetSystem extends CanonicalItem
{

	public final static String _TYPECODE = "SAPIDocTargetSystem";
}
