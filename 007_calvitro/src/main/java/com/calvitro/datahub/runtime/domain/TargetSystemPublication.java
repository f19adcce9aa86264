/*
 * Describes one publication run to a target system: its id, start and end times, status, owning
 * publication action, target system and kind (insert or delete). It also holds the target items
 * sent, the errors reported and the per-item canonical publication statuses. Composite and sub
 * publications both extend it.
 */
package com.calvitro.datahub.runtime.domain;

import com.calvitro.datahub.domain.ManagedTargetItem;
import com.calvitro.datahub.domain.TargetSystem;
import java.util.Date;
import java.util.Set;

/**
 * Target system publication, as the hub's services see it; persisted by {@code TargetSystemPublicationEntity}.
 */
public interface TargetSystemPublication
{
	String _TYPECODE = "TargetSystemPublication";

	Long getPublicationId();

	void setPublicationId(Long publicationId);

	Date getStartTime();

	void setStartTime(Date startTime);

	Date getEndTime();

	void setEndTime(Date endTime);

	/**
	 * Shares the publication action status enum, so calculateOverallStatus can fold the statuses
	 * of several publications into one.
	 */
	PublicationActionStatusType getStatus();

	void setStatus(PublicationActionStatusType status);

	PublicationAction getPublicationAction();

	void setPublicationAction(PublicationAction publicationAction);

	TargetSystem getTargetSystem();

	void setTargetSystem(TargetSystem targetSystem);

	PublicationType getPublicationType();

	void setPublicationType(PublicationType publicationType);

	Set<ManagedTargetItem> getTargetItems();

	void setTargetItems(Set<ManagedTargetItem> targetItems);

	void addTargetItem(ManagedTargetItem targetItem);

	Set<DataHubPublicationError> getErrors();

	void setErrors(Set<DataHubPublicationError> errors);

	void addError(DataHubPublicationError error);

	Set<CanonicalItemPublicationStatus> getCanonicalItemPublicationStatuses();

	void setCanonicalItemPublicationStatuses(Set<CanonicalItemPublicationStatus> canonicalItemPublicationStatuses);

	void addCanonicalItemPublicationStatus(CanonicalItemPublicationStatus itemErrors);
}
