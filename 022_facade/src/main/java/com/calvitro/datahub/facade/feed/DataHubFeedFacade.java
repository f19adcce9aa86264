package com.calvitro.datahub.facade.feed;

import com.calvitro.datahub.dto.feed.FeedData;
import com.calvitro.datahub.validation.ValidationException;

import java.util.List;

/**
 * DataHubFeedFacade service for managing feeds
 * 
 *
 */
public interface DataHubFeedFacade
{

	/**
	 * create a feed
	 *
	 * @param dataFeedData
	 * @return the created FeedData
	 */
	FeedData createDataFeed(FeedData dataFeedData) throws ValidationException;

	/**
	 * Get all feeds
	 *
	 * @return a list of FeedData
	 */
	List<FeedData> getDataFeeds();

	/**
	 * Get feed by feed name
	 *
	 * @param feedName
	 * @return FeedData or null if not found
	 */
	FeedData getDataFeedByName(String feedName);

	/**
	 * Get Feed by id
	 *
	 * @param feedId
	 * @return FeedData or null if not found
	 */
	FeedData getDataFeedById(long feedId);

}
