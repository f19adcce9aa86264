package com.calvitro.datahub.runtime.domain;

import java.util.Set;

/**
 * Data hub pool, as the hub's services see it; persisted by {@code DataHubPoolEntity}.
 */
public interface DataHubPool
{
	String _TYPECODE = "DataHubPool";

	String getPoolName();

	void setPoolName(String value);

	String getCompositionStrategy();

	void setCompositionStrategy(String value);

	String getPublicationStrategy();

	void setPublicationStrategy(String value);

	Set<DataHubFeed> getFeeds();

	void setFeeds(Set<DataHubFeed> value);

	void addFeed(DataHubFeed value);

	Long getPoolId();

	void setPoolId(Long value);
}
