/*
 * Keeps a stack of nested segment names: add pushes a name and removeLast pops one, and each
 * change recomputes the newest name and the delimiter-joined path, e.g. pushing A then B gives
 * "A-B".
 */
package com.calvitro.datahub.sapidocintegration.mapping;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Holds current segmentpath.
 */

public class Segmenter {
	public static final String DELIMITER = "-";
	protected String last = "";
	/**
	 * Null until the first add, so getPath needs an add before it is called.
	 */
	protected StringBuffer path;
	protected LinkedList<String> segList = new LinkedList<String>();

	public void add(String name) {
		this.segList.addLast(name);
		this.last = name;
		updatePath();
	}

	public void removeLast() {
		this.segList.removeLast();
		try {
			this.last = this.segList.getLast();
		}
		catch (NoSuchElementException exception) {
			this.last = "";
		}
		updatePath();
	}

	public String getLast() {
		return this.last;
	}

	public String getPath() {
		return this.path.toString();
	}

	protected void updatePath() {
		Iterator<String> iterator = segList.iterator();
		path = new StringBuffer();
		if (iterator.hasNext()) {
			path.append(iterator.next());
		}
		while (iterator.hasNext()) {
			path.append(DELIMITER + iterator.next());
		}
	}
}
