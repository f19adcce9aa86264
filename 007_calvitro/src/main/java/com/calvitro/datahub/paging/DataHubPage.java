package com.calvitro.datahub.paging;

import java.util.List;

/**
 * One page of a paged query result.
 *
 * @param <T> type of the items on the page
 */
public interface DataHubPage<T> extends Iterable<T> {

	/**
	 * @return the items on this page
	 */
	List<T> getContent();

	/**
	 * @return the number of items in the whole result
	 */
	long getTotalElements();

	/**
	 * @return the requested page size
	 */
	int getSize();

	/**
	 * @return the zero-based number of this page
	 */
	int getNumber();

	/**
	 * @return the number of items on this page
	 */
	int getNumberOfElements();

	/**
	 * @return true if this page holds no items
	 */
	boolean isEmpty();

	/**
	 * @return true if this page holds as many items as its size, so a next page may have more
	 */
	boolean isFull();
}
