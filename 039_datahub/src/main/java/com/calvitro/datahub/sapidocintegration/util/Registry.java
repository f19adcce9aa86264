package com.calvitro.datahub.sapidocintegration.util;

import java.util.List;

/**
 * Main interface to provide a flexible registry for various objects, lookups, etc.
 * Can be used to retrieve a list of objects to be used in any context.
 */
public interface Registry<T> {

	/**
	 * The default implementation returns its internal list itself, not a copy.
	 */
	List<T> getEntries();

}
