package com.calvitro.datahub.runtime.domain;

import java.util.Date;

/**
 * Data hub feed action, as the hub's services see it; persisted by {@code DataHubFeedActionEntity}.
 */
public interface DataHubFeedAction
{
	String _TYPECODE = "DataHubFeedAction";

	Date getStartTime();

	void setStartTime(Date value);

	Date getEndTime();

	void setEndTime(Date value);

	DataHubFeed getFeed();

	void setFeed(DataHubFeed value);
}
