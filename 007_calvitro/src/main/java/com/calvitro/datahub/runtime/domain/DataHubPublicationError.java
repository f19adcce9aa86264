package com.calvitro.datahub.runtime.domain;

/**
 * Data hub publication error, as the hub's services see it; persisted by {@code DataHubPublicationErrorEntity}.
 */
public interface DataHubPublicationError
{
	String _TYPECODE = "DataHubPublicationError";

	TargetSystemPublication getTargetSystemPublication();

	void setTargetSystemPublication(TargetSystemPublication value);

	String getMessage();

	void setMessage(String value);

	String getCode();

	void setCode(String value);

	CanonicalItemPublicationStatus getCanonicalItemPublicationStatus();

	void setCanonicalItemPublicationStatus(CanonicalItemPublicationStatus canonicalItemPublicationStatus);
}
