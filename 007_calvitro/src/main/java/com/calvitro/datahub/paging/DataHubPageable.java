package com.calvitro.datahub.paging;

/**
 * Request for a page of a result, by page number and page size.
 */
public interface DataHubPageable {

	/**
	 * @return the zero-based page number
	 */
	int getPageNumber();

	/**
	 * @return the maximum number of items on the page
	 */
	int getPageSize();

	/**
	 * @return the index of the first item of the page in the whole result
	 */
	int getOffset();
}
