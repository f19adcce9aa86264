package com.calvitro.datahub.cleanup.jdbc;

import com.calvitro.datahub.cleanup.CleanupContext;

/**
 * Manages custom logic in the handler pipeline around cleanup operations.
 */
public interface CleanupHandlerRegistry
{
	/**
	 * Fires Extension handlers before the cleanup operation.
	 *
	 * @param cleanupContext
	 *            event object provide event context
	 */
	void fireHandlersBeforeCleanup(CleanupContext cleanupContext);

	/**
	 * Fires Extension handlers after the cleanup operation.
	 *
	 * @param cleanupContext
	 *            event object provide event context
	 */
	void fireHandlersAfterCleanup(CleanupContext cleanupContext);
}
