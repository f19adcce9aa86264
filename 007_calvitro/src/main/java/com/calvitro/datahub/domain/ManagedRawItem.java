/*
 * Describes a loaded raw item. It carries its id, ISO code, extension source, the
 * DataLoadingAction that loaded it, its composition status, a delete flag, and the canonical items
 * it is linked to.
 */
package com.calvitro.datahub.domain;

import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import java.util.Set;

/**
 * Managed raw item, as the hub's services see it; persisted by {@code ManagedRawItemEntity}.
 */
public interface ManagedRawItem extends ManagedBaseDataItem
{
	String _TYPECODE = "ManagedRawItem";

	String getIsoCode();

	void setIsoCode(String isoCode);

	String getExtensionSource();

	void setExtensionSource(String extensionSource);

	DataLoadingAction getDataLoadingAction();

	void setDataLoadingAction(DataLoadingAction dataLoadingAction);

	/**
	 * Takes one of PENDING, PROCESSED or IGNORED; getCode stores the enum name.
	 */
	RawItemStatusType getStatus();

	void setStatus(RawItemStatusType status);

	boolean isDelete();

	void setDelete(boolean aDelete);

	/**
	 * The id is a primitive long, so it cannot be null and an unset id reads as 0.
	 */
	long getRawItemId();

	void setRawItemId(long id);

	Set<ManagedCanonicalItem> getCanonicalItems();

	void setCanonicalItems(Set<ManagedCanonicalItem> canonicalItems);

	void addCanonicalItem(ManagedCanonicalItem canonicalItem);
}
