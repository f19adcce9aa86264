/*
 * Immutable holder of a page size and the id after which the page starts. Neither value is
 * checked, so a zero or negative size passes through as given.
 */
package com.calvitro.datahub.paging;

/**
 * Default {@link DataHubIdBasedPageable}.
 */
public class DefaultDataHubIdBasedPageRequest implements DataHubIdBasedPageable {

	private final int pageSize;
	private final long lastProcessedId;

	public DefaultDataHubIdBasedPageRequest(final int pageSize, final long lastProcessedId) {
		this.pageSize = pageSize;
		this.lastProcessedId = lastProcessedId;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public long getLastProcessedId() {
		return lastProcessedId;
	}
}
