package com.calvitro.datahub.service.integration;

/**
 * Controller for reacting to actions that are requested to start and those that have completed running.
 */
public interface ActionBlockingController {
	/**
	 * Checks if the specified pool is currently processing an action that cannot coexist with another action at the same
	 * time.
	 * 
	 * @param poolId
	 *           identifies the selected pool
	 * @return {@code true} if any actions targeted to this pool cannot be run in parallel with another action.
	 */
	boolean isBlocked(final long poolId);
	
	/**
	 * Indicates the that the specified pool is currently executing an action.
	 * 
	 * @param poolId
	 *           identifies the selected pool
	 */
	void block(final long poolId);
	
	/**
	 * Indicates that the specified pool is no longer processing any action that cannot run in parallel with another
	 * action.
	 * 
	 * @param poolId
	 *           identifies the selected pool
	 */
	void unblock(final long poolId);
}
