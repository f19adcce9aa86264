package com.calvitro.datahub.repository;

import com.calvitro.datahub.runtime.domain.DataHubFeed;

/**
 * Provides query methods for the distribution feed.
 */
public interface DataHubFeedRepository extends GenericRepository<DataHubFeed>
{
	/**
	 * Finds the {@link com.calvitro.datahub.runtime.domain.DataHubFeed} by the given {@code name}.
	 *
	 * @param name the distribution feed name
	 * @return the matching feed
	 */
	DataHubFeed findByName(final String name);

	/**
	 * Finds the {@link com.calvitro.datahub.runtime.domain.DataHubFeed} with the given {@code name}.
	 * The matching is done irrespective of the case (upper vs. lower) if {@code caseInsensitive} parameter is {@literal true}.
	 *
	 * @param name the distribution feed name
	 * @param caseInsensitive if {@literal true} then look for the target feed ignoring the name case, this parameter has no effect otherwise
	 * @return the matching feed
	 */
	DataHubFeed findByName(final String name, final boolean caseInsensitive);
}
