package com.calvitro.datahub.runtime.domain;

/**
 * Data loading action, as the hub's services see it; persisted by {@code DataLoadingActionEntity}.
 */
public interface DataLoadingAction extends DataHubFeedAction, DataHubAction
{
	String _TYPECODE = "DataLoadingAction";

	DataLoadingActionStatusType getStatus();

	void setStatus(DataLoadingActionStatusType status);

	Long getCount();

	void setCount(Long count);

	String getMessage();

	void setMessage(String message);

	Long getActionId();

	void setActionId(Long actionId);
}
