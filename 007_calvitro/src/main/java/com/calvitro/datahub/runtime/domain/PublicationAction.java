package com.calvitro.datahub.runtime.domain;

import java.util.Set;

/**
 * Publication action, as the hub's services see it; persisted by {@code PublicationActionEntity}.
 */
public interface PublicationAction extends DataHubPoolAction
{
	String _TYPECODE = "PublicationAction";

	PublicationActionStatusType getStatus();

	void setStatus(PublicationActionStatusType status);

	Set<TargetSystemPublication> getTargetSystemPublications();

	void setTargetSystemPublications(Set<TargetSystemPublication> targetSystemPublications);

	void addTargetSystemPublication(TargetSystemPublication targetSystemPublication);
}
