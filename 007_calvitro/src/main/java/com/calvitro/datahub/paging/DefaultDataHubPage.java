package com.calvitro.datahub.paging;

import java.util.Iterator;
import java.util.List;

/**
 * Default {@link DataHubPage} holding its content in a list.
 */
public class DefaultDataHubPage<T> implements DataHubPage<T> {

	private final int size;
	private final int number;
	private final long totalElements;
	private final List<T> content;

	/**
	 * @param content the items, given as they are (e.g. entities as their model interface)
	 */
	@SuppressWarnings("unchecked")
	public DefaultDataHubPage(final int size, final int number, final long totalElements, final List<? extends T> content) {
		this.size = size;
		this.number = number;
		this.totalElements = totalElements;
		this.content = (List<T>) content;
	}

	/**
	 * Creates a page that is the whole result, so the total is the number of items given.
	 */
	public DefaultDataHubPage(final int size, final int number, final List<? extends T> content) {
		this(size, number, content.size(), content);
	}

	@Override
	public List<T> getContent() {
		return content;
	}

	@Override
	public long getTotalElements() {
		return totalElements;
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public int getNumber() {
		return number;
	}

	@Override
	public int getNumberOfElements() {
		return content.size();
	}

	@Override
	public boolean isEmpty() {
		return content.isEmpty();
	}

	@Override
	public boolean isFull() {
		return content.size() >= size;
	}

	@Override
	public Iterator<T> iterator() {
		return content.iterator();
	}
}
