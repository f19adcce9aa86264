/*
 * Declares a target item that joins one canonical item, required by the NotNull constraint on its
 * getter, to a target system publication, which has no constraint and so may be null.
 */
package com.calvitro.datahub.domain;

import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.kernel.api.PropertyAware;

import javax.validation.constraints.NotNull;

/**
 * Base target item interface
 *
 */
public interface TargetItem extends BaseDataItem, PropertyAware
{
	public static final String _TYPECODE = "TargetItem";

	@NotNull
	CanonicalItem getCanonicalItem();

	TargetSystemPublication getTargetSystemPublication();

	void setCanonicalItem(final CanonicalItem canonicalItem);

	void setTargetSystemPublication(final TargetSystemPublication targetSystemPublication);
}
