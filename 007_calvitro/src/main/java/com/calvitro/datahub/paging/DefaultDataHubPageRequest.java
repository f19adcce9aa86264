package com.calvitro.datahub.paging;

/**
 * Default {@link DataHubPageable}.
 */
public class DefaultDataHubPageRequest implements DataHubPageable {

	private final int pageNumber;
	private final int pageSize;

	public DefaultDataHubPageRequest(final int pageNumber, final int pageSize) {
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	/**
	 * @return a request for the first page of the given size
	 */
	public static DefaultDataHubPageRequest firstPage(final int pageSize) {
		return new DefaultDataHubPageRequest(0, pageSize);
	}

	/**
	 * @return a request for the page after the given one, with the same size
	 */
	public static DefaultDataHubPageRequest nextPageFor(final DataHubPage<?> page) {
		return new DefaultDataHubPageRequest(page.getNumber() + 1, page.getSize());
	}

	@Override
	public int getPageNumber() {
		return pageNumber;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public int getOffset() {
		return pageNumber * pageSize;
	}
}
