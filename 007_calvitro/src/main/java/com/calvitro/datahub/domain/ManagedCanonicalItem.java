/*
 * Describes a composed canonical item. It holds the item's id, integration key, composition
 * outcome with detail text, and the CompositionAction that produced it. It also links to its
 * publication statuses and to the ManagedRawItems that relate to it.
 */
package com.calvitro.datahub.domain;

import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import java.util.Set;

/**
 * Managed canonical item, as the hub's services see it; persisted by {@code ManagedCanonicalItemEntity}.
 */
public interface ManagedCanonicalItem extends ManagedBaseDataItem
{
	String _TYPECODE = "ManagedCanonicalItem";

	/**
	 * The id is a primitive long, so it cannot be null; an implementation that has not been given
	 * an id reads as 0.
	 */
	long getCanonicalItemId();

	void setCanonicalItemId(long id);

	/**
	 * Takes one of SUCCESS, ERROR, DELETED or ARCHIVED; getCode stores the enum name.
	 */
	CompositionStatusType getStatus();

	void setStatus(CompositionStatusType status);

	String getCompositionStatusDetail();

	void setCompositionStatusDetail(String compositionStatusDetail);

	String getIntegrationKey();

	void setIntegrationKey(String integrationKey);

	CompositionAction getCompositionAction();

	void setCompositionAction(CompositionAction compositionAction);

	Set<CanonicalItemPublicationStatus> getPublicationStatuses();

	void setPublicationStatuses(Set<CanonicalItemPublicationStatus> publicationStatuses);

	void addPublicationStatus(CanonicalItemPublicationStatus publicationStatus);

	/**
	 * ManagedRawItem holds the opposite collection, getCanonicalItems.
	 */
	Set<ManagedRawItem> getRawItems();

	void setRawItems(Set<ManagedRawItem> rawItems);

	void addRawItem(ManagedRawItem rawItem);
}
