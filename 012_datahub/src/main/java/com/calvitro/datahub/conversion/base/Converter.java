package com.calvitro.datahub.conversion.base;

/**
 * A defintion for generic converter of object of <b>S</b> type to <b>T</b> type.
 */
public interface Converter<S, T>
{
	/**
	 * Convert object of <b>S</b> type to <b>T</b> type with as little data loss as possible.
	 *
	 * @param source
	 * 			source object of  <b>S</b> type
	 * @return target object of <b>T</b> type
	 */
	T convert(final S source) throws ConversionException;

}
