/*
 * Marker type for a raw item, identified by the string type code below.
 */
package com.calvitro.datahub.sapidocintegration.domain;

import com.calvitro.datahub.domain.RawItem;

public interface RawHybrisDeliveryModeMapping extends RawItem
{

	public final static String _TYPECODE = "RawHybrisDeliveryModeMapping";

}
