package com.calvitro.datahub.api.event;

/**
 * An event that concerns one data pool.
 */
public interface PoolEvent extends Event
{
	/**
	 * @return the id of the pool
	 */
	long getPoolId();
}
