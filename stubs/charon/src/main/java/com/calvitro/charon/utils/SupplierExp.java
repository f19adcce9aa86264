/*
 * Stand-in for the outside HTTP client library com.calvitro.charon (not served by any registry): only the members the
 * project calls.
 */
package com.calvitro.charon.utils;

/**
 * A supplier that may throw a checked exception.
 */
@FunctionalInterface
public interface SupplierExp<T>
{
	T get() throws Exception;

	/**
	 * @return the supplied value; a checked exception is rethrown wrapped in a RuntimeException
	 */
	static <T> T silent(final SupplierExp<T> supplier)
	{
		try
		{
			return supplier.get();
		}
		catch (final RuntimeException e)
		{
			throw e;
		}
		catch (final Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
