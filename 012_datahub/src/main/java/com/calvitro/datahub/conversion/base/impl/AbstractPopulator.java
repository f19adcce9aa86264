package com.calvitro.datahub.conversion.base.impl;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.Populator;

/**
 * Base populator implementation
 */
public abstract class AbstractPopulator<S, T> implements Populator<S, T>
{
	/**
	 * Does nothing by default; subclasses may override it to populate final attributes.
	 */
	@Override
	public void populateFinals(final S source, final T target) throws ConversionException, IllegalArgumentException
	{
		//nothing to do
	}
}
