/*
 * Stand-in for the outside HTTP client library com.calvitro.charon (not served by any registry): only the members the
 * project calls.
 */
package com.calvitro.charon.utils;

/**
 * Small helpers around settings keys.
 */
public final class CharonUtils
{
	private CharonUtils()
	{
	}

	/**
	 * Joins the parts into one key with dots, e.g. join("app1", "url") gives "app1.url".
	 */
	public static String join(final String... parts)
	{
		return String.join(".", parts);
	}
}
