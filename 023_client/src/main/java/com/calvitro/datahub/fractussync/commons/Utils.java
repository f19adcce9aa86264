package com.calvitro.datahub.fractussync.commons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;

import rx.functions.Action1;

/**
 * Helpers shared by the adapters and clients.
 */
public final class Utils
{
	/**
	 * How the hub's items carry dates, e.g. "Jan 5, 2017 10:30:00 AM".
	 */
	private static final String ECP_DATE_FORMAT = "MMM d, yyyy hh:mm:ss a";

	private Utils()
	{
	}

	/**
	 * @return the list, or an empty list for null
	 */
	public static <T> List<T> null2Empty(final List<T> list)
	{
		return list == null ? Collections.emptyList() : list;
	}

	/**
	 * @return an error handler that logs the error
	 */
	public static Action1<Throwable> onError(final Logger log)
	{
		return err -> log.error(err.getMessage(), err);
	}

	/**
	 * Converts a date in {@link #ECP_DATE_FORMAT}, read in the server's time zone, to ISO 8601 in UTC, e.g.
	 * "2017-01-05T10:30:00Z" on a server in UTC.
	 */
	public static String convertEcpDateToISO8601(final String date) throws ParseException
	{
		return DateTimeFormatter.ISO_INSTANT.format(new SimpleDateFormat(ECP_DATE_FORMAT, Locale.US).parse(date).toInstant());
	}
}
