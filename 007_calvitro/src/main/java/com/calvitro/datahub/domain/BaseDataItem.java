package com.calvitro.datahub.domain;

import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.kernel.api.ManagedObject;
import com.calvitro.kernel.api.PropertyAware;

/**
 * Base data item interface. Classes in this hierarchy can store property values in an arbitrary number of
 * property attributes.
 */
public interface BaseDataItem extends ManagedObject, PropertyAware
{
	/**
	 * Each subinterface redeclares _TYPECODE and hides this one, so always qualify the constant
	 * with the interface you mean.
	 */
	public static final String _TYPECODE = "BaseDataItem";

	DataHubPool getDataPool();

	void setDataPool(final DataHubPool dataPool);
}
