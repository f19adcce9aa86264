package com.calvitro.datahub.c4c.adapter.soapadapter.populator;

import com.calvitro.datahub.model.TargetItem;

/**
 * a populator component
 *
 * @param <T>
 *           the type to populate
 */
public interface Populator<T> {
	/**
	 * Returns a populated instance according to the given source
	 *
	 * @param source
	 *           the item to read from
	 * @return filled instance of a given type
	 */
	T populate(TargetItem source);
}
