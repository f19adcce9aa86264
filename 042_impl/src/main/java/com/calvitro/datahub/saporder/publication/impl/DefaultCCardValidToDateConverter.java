package com.calvitro.datahub.saporder.publication.impl;

import java.time.LocalDate;

import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.TypedValue;

/**
 * Converts credit card expiration year to last valid date.
 */
public class DefaultCCardValidToDateConverter implements MethodExecutor
{
	@Override
	public TypedValue execute(final EvaluationContext context, final Object target, final Object... arguments)
			throws AccessException
	{

		// Both arguments must be Strings, or the casts throw ClassCastException.
		final String year = (String) arguments[0];
		final String month = (String) arguments[1];

		final int days = determineNumberOfDays(year, month);

		// The day count is always 28 to 31, so it takes two digits. Year and month are appended as
		// given, e.g. "2024" and "02" give "20240229".
		final String abapDate = new StringBuilder(8).append(year).append(month).append(days).toString();

		return new TypedValue(abapDate);
	}

	/**
	 * Returns number of days for the month.
	 *
	 * @param year
	 *           year
	 * @param month
	 *           month
	 * @return number of days
	 */
	protected int determineNumberOfDays(final String year, final String month) throws AccessException
	{
		try
		{
			// Only parse failures become AccessException. An out-of-range month such as 13 throws
			// DateTimeException.
			return LocalDate.of(Integer.parseInt(year), Integer.parseInt(month), 1).lengthOfMonth();
		}
		catch (final NumberFormatException e)
		{
			throw new AccessException("Wrong values for year or month: " + year + " " + month);
		}
	}
}
