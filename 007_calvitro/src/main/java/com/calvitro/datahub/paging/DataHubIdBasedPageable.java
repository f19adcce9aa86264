package com.calvitro.datahub.paging;

/**
 * Request for the items whose id is greater than the last id already processed, ordered by id.
 */
public interface DataHubIdBasedPageable {

	/**
	 * @return the maximum number of items on the page
	 */
	int getPageSize();

	/**
	 * @return the id after which the page starts; 0 for the first page
	 */
	long getLastProcessedId();
}
