package com.calvitro.datahub.process.impl;

import com.google.common.collect.ImmutableSet;
import com.calvitro.datahub.api.event.CompositionCompletedEvent;
import com.calvitro.datahub.api.event.CompositionStartedEvent;
import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.ProcessCompletedEvent;
import com.calvitro.datahub.api.event.ProcessEvent;
import com.calvitro.datahub.api.event.ProcessStartedEvent;
import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.api.event.PublicationStartedEvent;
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
 * An implementation of the {@link ProcessMonitor} which remembers the running Data Hub processes based on their process
 * ID. It implements {@link DataHubEventListener} and listens to all process lifecycle events. Any event of type
 * {@link ProcessStartedEvent} will cause the related process to be registered in the monitor, and any event of type
 * {@link ProcessCompletedEvent} will unregister it again.
 */
public class EventBasedProcessMonitor implements ProcessMonitor, DataHubEventListener<ProcessEvent> {
	private static final Logger log = LoggerFactory.getLogger(EventBasedProcessMonitor.class);

	/**
	 * The types of events not treated by the process monitor (ignored if observed).
	 */
	private static final Set<Class<? extends ProcessEvent>> EVENTS_TO_IGNORE = ImmutableSet.of(
		CompositionStartedEvent.class,
		CompositionCompletedEvent.class,
		PublicationStartedEvent.class,
		PublicationCompletedEvent.class);

	// Process IDs, which are added / removed as the Data Hub processes start / complete.
	private final Set<String> processIds = ConcurrentHashMap.newKeySet();
	// the completion events, which ought to come later, occasionally arrive before the start events...
	private final Set<String> unpairedCompletionEvent = ConcurrentHashMap.newKeySet();

	/**
	 * Clears only the running set, so recorded unpaired completions are kept. Waiters are woken so
	 * they see the empty set.
	 */
	public synchronized void reset() {
		processIds.clear();
		log.debug("Reset the state, {} processes running", processIds.size());
		this.notifyAll();
	}

	@Override
	public void handleEvent(ProcessEvent event) {
		// Matching is on the exact runtime class, so a subclass of an ignored type is still
		// handled. Events that are neither started nor completed are dropped as well.
		if (!EVENTS_TO_IGNORE.contains(event.getClass())) {
			if (event instanceof ProcessStartedEvent) {
				processStarted(event.getProcessId());
			} else if (event instanceof ProcessCompletedEvent) {
				processFinished(event.getProcessId());
			}
		}
	}

	@Override
	public Class<ProcessEvent> getEventClass() {
		return ProcessEvent.class;
	}

	@Override
	public boolean executeInTransaction() {
		return false;
	}

	@Override
	public synchronized boolean isProcessRunning() {
		return !processIds.isEmpty();
	}

	/**
	 * A live read-only view of the concurrent set that can be read without the lock. Its contents
	 * may change while the caller iterates.
	 */
	@Override
	public Collection<String> getRunningProcessIds() {
		return Collections.unmodifiableCollection(processIds);
	}

	@Override
	public synchronized void processStarted(String processId) {
		// A completion already seen for this id cancels the start. The process is then never
		// registered, so no entry is left that no later completion would remove.
		if (unpairedCompletionEvent.remove(processId)) {
			log.debug("Process started event {} received for unpaired completion event, {} processes running",
					processId, processIds.size());
		} else {
			processIds.add(processId);
			log.debug("Registered {}: {} processes running", processId, processIds.size());
		}
	}

	@Override
	public synchronized void processFinished(String processId) {
		if (processIds.remove(processId)) {
			log.debug("Unregistered {}, {} processes running", processId, processIds.size());
		} else {
			// Remembered so that the start event arriving later is paired with it instead of
			// registering a process.
			unpairedCompletionEvent.add(processId);
			log.debug("Completion process {} received before start event, {} processes running",
					processId, processIds.size());
		}
		// Woken on every completion, paired or not. Waiters re-check isProcessRunning themselves.
		this.notifyAll();
	}

	/**
	 * Same as {@link #waitForProcessesToFinish(Duration)}, but unlimited.
	 */
	@Override
	public void waitForProcessesToFinish() {
		// With a zero timeout the TimeoutException is only thrown on interruption, so the catch
		// only logs.
		try {
			waitForProcessesToFinish(Duration.ZERO);  // timeout==0 means unlimited
		} catch (TimeoutException e) {
			log.error("Unlimited waiting was interrupted", e);
		}
	}

	/**
	 * Return only once all the Data Hub processes running have finished.
	 *
	 * @param timeout maximum time to wait for processes to complete
	 * 				  use Duration.ZERO if the wait should not be limited
	 * @throws TimeoutException if the wait timed out or was interrupted
	 */
	@Override
	public void waitForProcessesToFinish(Duration timeout) throws TimeoutException
	{
		log.info("Waiting for all processes to finish");
		Duration elapsedTime = Duration.ZERO;
		synchronized(this) {
			// Loops because a wake-up may come from an unrelated completion, from reset, or
			// spuriously.
			while(isProcessRunning())
			{
				// Compute how much we can still wait and call 'wait' from synchronized(this)
				Duration remainingTimeout = timeout.minus(elapsedTime);
				// Elapsed time accumulates across wake-ups. For example, with a 10 s timeout and a
				// wake-up after 4 s from another process's completion, the next wait is at most 6
				// s.
				elapsedTime = elapsedTime.plus(sleep(remainingTimeout));
				if (Thread.currentThread().isInterrupted()) {
					throw new TimeoutException("Interrupted while waiting for processes to finish");
				}
				if ((!timeout.isZero()) && elapsedTime.compareTo(timeout) >= 0) {
					throw new TimeoutException("Exceeded timeout of " + timeout.toMillis() + " milliseconds");
				}
			}
		}
	}

	/**
	 * Call 'this.wait' for the given amount of time and return the measured time.
	 * @param timeout wait time; zero means unlimited; negative is treated as zero
	 * @return actual wait time
	 */
	private Duration sleep(Duration timeout) {
		// Object.wait(0) waits until notified, which is how a zero timeout means unlimited.
		long timeMillisec = timeout.isNegative() || timeout.isZero() ? 0L : Math.max(1L, timeout.toMillis());
		log.debug("Waiting {} milliseconds for Data Hub process(es) to complete", timeMillisec);
		Instant startTime = Instant.now();
		try {
			// be careful to be synchronized(this)!
			this.wait(timeMillisec);
		} catch (InterruptedException e) {
			log.debug("Interrupted while waiting for processes to complete", e);
			Thread.currentThread().interrupt();
		}
		return Duration.between(startTime, Instant.now());
	}
}
