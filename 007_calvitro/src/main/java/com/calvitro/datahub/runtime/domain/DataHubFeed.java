/*
 * Exposes a feed's name and description, its pooling strategy and condition, its default
 * composition and publication strategies, and the set of pools it is linked with.
 */
package com.calvitro.datahub.runtime.domain;

import java.util.Set;

/**
 * Data hub feed, as the hub's services see it; persisted by {@code DataHubFeedEntity}.
 */
public interface DataHubFeed
{
	String _TYPECODE = "DataHubFeed";

	String getName();

	void setName(String value);

	String getDescription();

	void setDescription(String value);

	String getPoolingStrategy();

	void setPoolingStrategy(String value);

	String getPoolingCondition();

	void setPoolingCondition(String value);

	String getDefaultCompositionStrategy();

	void setDefaultCompositionStrategy(String value);

	String getDefaultPublicationStrategy();

	void setDefaultPublicationStrategy(String value);

	Set<DataHubPool> getPools();

	void setPools(Set<DataHubPool> value);

	void addPool(DataHubPool value);

	/**
	 * A primitive long, so unlike the Long pool id it can never be null.
	 */
	long getFeedId();

	void setFeedId(long value);
}
