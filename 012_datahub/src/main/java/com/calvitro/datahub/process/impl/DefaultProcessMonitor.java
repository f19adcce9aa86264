package com.calvitro.datahub.process.impl;

import com.calvitro.datahub.process.ProcessMonitor;

import java.time.Duration;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of the {@link ProcessMonitor} interface.
 * <p/>
 * Keeps the IDs of the running processes in memory. A finish event received before its start event is remembered, so that
 * the matching start event later cancels it out.
 */
public class DefaultProcessMonitor implements ProcessMonitor
{
	private static final Logger log = LoggerFactory.getLogger(DefaultProcessMonitor.class);

	private final Set<String> processIds = ConcurrentHashMap.newKeySet();
	private final Set<String> unpairedCompletionEvent = ConcurrentHashMap.newKeySet(); // finish events that arrived before their start events

	/**
	 * Reset the state in the monitor by clearing the in-memory store of the running processes.
	 */
	public synchronized void reset()
	{
		// Only running IDs are cleared; remembered unpaired finish events survive a reset and
		// still cancel later starts.
		processIds.clear();
		log.debug("Reset the state, {} processes running", processIds.size());
		// Wakes threads in waitForProcessesToFinish so they re-check the now empty set.
		notifyAll();
	}

	/**
	 * If there are no processes registered in the internal storage, we assume no processes are running.
	 * @return true if at least one process is registered as running.
	 */
	@Override
	public synchronized boolean isProcessRunning()
	{
		return !processIds.isEmpty();
	}

	@Override
	public Collection<String> getRunningProcessIds()
	{
		// Wraps the live concurrent set, so it changes as processes start and finish.
		return Collections.unmodifiableCollection(processIds);
	}

	/**
	 * Registers the process as running, unless its finish event was already received; in that case the unpaired finish event
	 * is discarded instead.
	 * @param processId the ID of the started process
	 */
	@Override
	public synchronized void processStarted(final String processId)
	{
		// A start whose finish arrived first is not registered, so that process never counts as
		// running.
		if (unpairedCompletionEvent.remove(processId))
		{
			log.debug("Process started event {} received for unpaired completion event, {} processes running", processId, processIds.size());
		}
		else
		{
			processIds.add(processId);
			log.debug("Registered {}: {} processes running", processId, processIds.size());
		}
	}

	@Override
	public synchronized void processFinished(final String processId)
	{
		if (processIds.remove(processId))
		{
			log.debug("Unregistered {}, {} processes running", processId, processIds.size());
		} else
		{
			// A second finish for an ID already unregistered also lands here and will cancel the
			// next start that uses the same ID.
			unpairedCompletionEvent.add(processId);
			log.debug("Completion process {} received before start event, {} processes running", processId, processIds.size());
		}
		// Notifies even when nothing was removed; waiters simply re-check and wait again.
		notifyAll();
	}

	@Override
	public void waitForProcessesToFinish()
	{
		try
		{
			waitForProcessesToFinish(Duration.ZERO); // a zero timeout means waiting without limit
		} catch (final TimeoutException e)
		{
			log.error("Unlimited waiting was interrupted", e);
		}
	}

	@Override
	public void waitForProcessesToFinish(final Duration timeout) throws TimeoutException
	{
		log.info("Waiting for all processes to finish");
		Duration elapsedTime = Duration.ZERO;
		synchronized (this)
		{
			while (isProcessRunning())
			{
				// Example: timeout 5 s, first wait returned after 2 s, so the next wait is for at
				// most 3 s.
				final Duration remainingTimeout = timeout.minus(elapsedTime);
				elapsedTime = elapsedTime.plus(sleep(remainingTimeout));
				if (Thread.currentThread().isInterrupted()) {
					throw new TimeoutException("Interrupted while waiting for processes to finish");
				}
				// A zero timeout throws only on interrupt; otherwise the loop ends once no process is registered.
				if (!timeout.isZero() && elapsedTime.compareTo(timeout) >= 0) {
					throw new TimeoutException("Exceeded timeout of " + timeout.toMillis() + " milliseconds");
				}

			}
		}
	}

	private Duration sleep(final Duration timeout)
	{
		// With a zero timeout the remainder goes negative and becomes 0, and wait(0) waits until
		// notified.
		final long timeMillisec = timeout.isNegative() || timeout.isZero() ? 0 : Math.max(1, timeout.toMillis());
		log.debug("Waiting {} milliseconds for Data Hub process(es) to complete", timeMillisec);
		final Instant startTime = Instant.now();
		try
		{
			// The wait releases this monitor, which lets processStarted and processFinished run
			// meanwhile.
			wait(timeMillisec);
		}
		catch (final InterruptedException e) {
			// The interrupt status is restored so the waiting loop stops.
			log.debug("Interrupted while waiting for processes to complete", e);
			Thread.currentThread().interrupt();
		}
		return Duration.between(startTime, Instant.now());
	}
}
