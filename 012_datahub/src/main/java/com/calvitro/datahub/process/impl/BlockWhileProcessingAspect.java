package com.calvitro.datahub.process.impl;

import com.calvitro.datahub.process.DataHubProcessingException;
import com.calvitro.datahub.process.ProcessMonitor;

/**
 * An Aspect that checks if any of the Data Hub processes monitored by the {@link ProcessMonitor} is currently in progress
 * and throws an exception if it is.
 * Intended to be used on the repository classes which data may be updated/deleted by Data Hub processes running in parallel.
 */
public class BlockWhileProcessingAspect
{
	private final ProcessMonitor monitor;


	/**
	 * Constructor.
	 * @param m {@link ProcessMonitor}
	 */
	public BlockWhileProcessingAspect(final ProcessMonitor m)
	{
		this.monitor = m;
	}

	/**
	 * Checks if any of the monitored Data Hub processes is currently in progress and throws an exception if it is.
	 *
	 * @throws DataHubProcessingException if a process is running
	 */
	public void checkState()
	{
		// Only the moment of the call is checked: a process that registers just after this returns
		// does not block the operation already under way.
		if(this.monitor.isProcessRunning())
		{
			throw new DataHubProcessingException(
					"Unable to perform the operation: critical processes are running and cannot be interrupted");
		}
	}
}
