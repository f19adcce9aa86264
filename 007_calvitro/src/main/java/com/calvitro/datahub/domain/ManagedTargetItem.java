/*
 * Describes an item prepared for a target system. It links one ManagedCanonicalItem to the
 * TargetSystemPublication that sends it, and carries an export code plus a map of export code
 * attributes.
 */
package com.calvitro.datahub.domain;

import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import java.util.Map;

/**
 * Managed target item, as the hub's services see it; persisted by {@code ManagedTargetItemEntity}.
 */
public interface ManagedTargetItem extends ManagedBaseDataItem
{
	String _TYPECODE = "ManagedTargetItem";

	ManagedCanonicalItem getCanonicalItem();

	void setCanonicalItem(ManagedCanonicalItem canonicalItem);

	TargetSystemPublication getTargetSystemPublication();

	void setTargetSystemPublication(TargetSystemPublication targetSystemPublication);

	String getExportCode();

	void setExportCode(String exportCode);

	Map<String,String> getExportCodeAttributeMap();

	void setExportCodeAttributeMap(Map<String,String> exportCodeAttributeMap);

	long getTargetItemId();

	void setTargetItemId(long id);

	/**
	 * This interface declares no matching setter, so the canonical item id is read-only here.
	 */
	long getCanonicalItemId();
}
