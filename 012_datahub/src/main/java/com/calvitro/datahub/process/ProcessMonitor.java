package com.calvitro.datahub.process;

import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.TimeoutException;

/**
 * Interface marking a service which would be responsible for having started and having finished some process.
 */
public interface ProcessMonitor
{
	/**
	 * Checks whether any process managed by this service is running.
	 */
	boolean isProcessRunning();

	/**
	 * Gets IDs of all currently running processes managed by this service.
	 */
	Collection<String> getRunningProcessIds();

	/**
	 * Marks the process as started.
	 *
	 * @param processId  id of a started process
	 */
	void processStarted(final String processId);

	/**
	 * Marks the process as finished.
	 *
	 * @param processId  id of a finished process
	 */
	void processFinished(final String processId);

	/**
	 * Waits until all managed processes have finished.
	 */
	void waitForProcessesToFinish();

	/**
	 * Waits until all managed processes have finished, failing when the given timeout elapses first.
	 *
	 * @param timeout  maximum time to wait
	 */
	void waitForProcessesToFinish(final Duration timeout) throws TimeoutException;
}
