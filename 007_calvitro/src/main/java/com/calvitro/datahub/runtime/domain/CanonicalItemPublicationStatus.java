/*
 * Contract for the publication status of one canonical item in one target system publication,
 * holding its status, a detail text and the set of publication errors.
 */
package com.calvitro.datahub.runtime.domain;

import com.calvitro.datahub.domain.ManagedCanonicalItem;
import java.util.Set;

/**
 * Canonical item publication status, as the hub's services see it; persisted by {@code CanonicalItemPublicationStatusEntity}.
 */
public interface CanonicalItemPublicationStatus
{
	/**
	 * Interface fields are implicitly public static final, so this type code is a constant shared
	 * by every implementation.
	 */
	String _TYPECODE = "CanonicalItemPublicationStatus";

	TargetSystemPublication getTargetSystemPublication();

	void setTargetSystemPublication(TargetSystemPublication value);

	ManagedCanonicalItem getCanonicalItem();

	void setCanonicalItem(ManagedCanonicalItem value);

	CanonicalItemPublicationStatusType getStatus();

	void setStatus(CanonicalItemPublicationStatusType value);

	String getStatusDetail();

	void setStatusDetail(String value);

	Set<DataHubPublicationError> getPublicationErrors();

	void setPublicationErrors(Set<DataHubPublicationError> value);

	void addPublicationError(DataHubPublicationError value);
}
