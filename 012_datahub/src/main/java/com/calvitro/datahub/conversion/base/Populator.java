package com.calvitro.datahub.conversion.base;

/**
 * A definition of methods of objects populating attributes of <b>T</b> type using <b>S</b> type objects.
 */
public interface Populator<S, T>
{
	/**
	 * Populate attributes of a target object with data from the appropriate source object.
	 *
	 * @param source
	 * 			source object for populating target object
	 * @param target
	 * 			target object which attributes values will be set
	 * @throws ConversionException
	 * 			- if populating observer encounters unexpected error
	 * @throws IllegalArgumentException
	 * 			- if any of given parameters is null
	 */
	void populate(final S source, final T target) throws ConversionException,  IllegalArgumentException;

	/**
	 * Populate <b>final</b> attributes of a target object with data from the appropriate source object.
	 *
	 * @param source
	 * 			source object for populating target object
	 * @param target
	 * 			target object which attributes values will be set
	 * @throws ConversionException
	 * 			- if populating observer encounters unexpected error
	 * @throws IllegalArgumentException
	 * 			- if any of given parameters is null
	 */
	void populateFinals(final S source, final T target) throws ConversionException,  IllegalArgumentException;
}
