/*
 * Declares ten logging calls, two for each of five levels from trace through error, each taking a
 * message string and variable arguments.
 */
package com.calvitro.datahub.log;

public interface SafeLogger
{
	/**
	 * Every level has a Safely and a Masked variant with identical parameters, so each call site
	 * picks the variant per message.
	 */
	void traceSafely(final String msg, final Object... args);

	void traceMasked(final String msg, final Object... args);

	void debugSafely(final String msg, final Object... args);

	void debugMasked(final String msg, final Object... args);

	void infoSafely(final String msg, final Object... args);

	void infoMasked(final String msg, final Object... args);

	void warnSafely(final String msg, final Object... args);

	void warnMasked(final String msg, final Object... args);

	void errorSafely(final String msg, final Object... args);

	void errorMasked(final String msg, final Object... args);
}
