/*
 * SpEL method executor that formats only its first argument and ignores any further ones.
 */
package com.calvitro.datahub.saporder.publication.impl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.TypedValue;

/**
 * Executes {@code abapDate(date)}: a {@link Date} as an ABAP date {@code yyyyMMdd}; null gives null.
 */
public class DefaultJavaToAbapDateConverter implements MethodExecutor
{
	@Override
	public TypedValue execute(final EvaluationContext context, final Object target, final Object... arguments)
			throws AccessException
	{
		// A non-Date argument fails with AccessException instead of being converted; with no
		// arguments at all, arguments[0] throws ArrayIndexOutOfBoundsException.
		if (arguments[0] != null && !(arguments[0] instanceof Date))
		{
			throw new AccessException("Not a date: " + arguments[0]);
		}
		// A new SimpleDateFormat is built on each call because that class is not thread-safe; it
		// uses the JVM default time zone, so the day written depends on that zone.
		return new TypedValue(arguments[0] == null ? null : new SimpleDateFormat("yyyyMMdd").format((Date) arguments[0]));
	}
}
