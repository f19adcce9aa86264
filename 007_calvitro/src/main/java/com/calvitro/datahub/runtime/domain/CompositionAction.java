package com.calvitro.datahub.runtime.domain;

/**
 * Composition action, as the hub's services see it; persisted by {@code CompositionActionEntity}.
 */
public interface CompositionAction extends DataHubPoolAction
{
	String _TYPECODE = "CompositionAction";

	CompositionActionStatusType getStatus();

	void setStatus(CompositionActionStatusType value);

	Long getCount();

	void setCount(Long value);
}
