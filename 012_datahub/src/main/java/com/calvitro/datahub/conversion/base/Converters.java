package com.calvitro.datahub.conversion.base;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility class for converting objects of type <b>S</b> to objects of type <b>T</b>.
 * Converts collections into <em>java.util.List</em>s.
 */
public class Converters
{
	/**
	 * Convert all objects in list of type <b>S</b> to list of their counterparts in <b>T</b> type.
	 *
	 * @param sourceList
	 * 			list with objects to be converted
	 * @param converter
	 * 			converter for objects of <b>S</b> type to objects of type <b>T</b>
	 * @return list of converted objects
	 * @throws IllegalArgumentException
	 * 			- if converter is null
	 */
	public <S, T> List<T> convertAll(final Collection<? extends S> sourceList, final Converter<S, T> converter)
			throws IllegalArgumentException
	{
		// Checked before the empty test, so a null converter fails even for an empty source.
		Preconditions.checkArgument(converter != null, "Converter cannot be null!");
		if(sourceList == null || sourceList.isEmpty()) {
			// This empty list is immutable; callers must not add to it.
			return Collections.emptyList();
		}
		// Null elements are passed to the converter; AbstractPopulatingConverter turns them into
		// null entries.
		return sourceList.stream().map(source -> converter.convert(source)).collect(Collectors.toList());
	}

}
