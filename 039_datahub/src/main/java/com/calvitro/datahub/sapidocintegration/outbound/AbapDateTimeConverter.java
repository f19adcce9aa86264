package com.calvitro.datahub.sapidocintegration.outbound;

import java.util.Calendar;

/**
 * Converts a {@link java.util.Calendar} class to the respective ABAP date and time types.
 */
public interface AbapDateTimeConverter
{
	/**
	 * Converts to ABAP time
	 *
	 * @param  cal a {@link java.util.Calendar} instance to convert
	 * @return ABAP time string fitting to the format of the ABAP time data type
	 */
	String convertToAbapTime(Calendar cal);

	/**
	 * Converts to ABAP date.
	 *
	 * @param  cal a {@link java.util.Calendar} instance to convert
	 * @return ABAP date string fitting to the format of the ABAP date data type
	 */
	String convertToAbapDate(Calendar cal);
}
