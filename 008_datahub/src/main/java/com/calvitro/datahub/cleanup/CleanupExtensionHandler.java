package com.calvitro.datahub.cleanup;

/**
 * Allows customer implementers to listen for cleanup events, inspect the context, and execute arbitrary logic.
 */
public interface CleanupExtensionHandler
{
	/**
	 * Executes arbitrary code before Data Hub removes data in a database.
	 *
	 * @param cleanupContext
	 *            event object providing event context
	 */
	void beforeCleanup(CleanupContext cleanupContext);

	/**
	 * Executes arbitrary code after Data Hub removes data in a database.
	 *
	 * @param cleanupContext
	 *            event object providing event context
	 */
	void afterCleanup(CleanupContext cleanupContext);

	/**
	 * Decides whether beforeCleanup() or afterCleanup() will be executed. If false is returned, beforeCleanup() or
	 * afterCleanup() will not be called.
	 *
	 * @param cleanupContext
	 *            event object providing event context
	 * @return true if applicable, otherwise false
	 */
	boolean isApplicable(CleanupContext cleanupContext);
}
