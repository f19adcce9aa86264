package com.calvitro.datahub.sapidocoutboundadapter.util;

import java.util.List;

/**
 * A container for registry entries.
 * 
 * @param <T>
 *            interface type of registered entry objects
 */
public interface Registry<T> {

	/**
	 * Gets a list with all registered entries.
	 * 
	 * @return list of entries
	 */
	List<T> getEntries();
}
