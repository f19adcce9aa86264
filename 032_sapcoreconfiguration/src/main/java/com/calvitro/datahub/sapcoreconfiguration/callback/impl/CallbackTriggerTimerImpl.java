/*
 * Runs one background thread that, while any callback is registered, wakes every sleepTime
 * milliseconds and calls each registered TriggerCallback. Registering a new callback starts the
 * thread if none is running. Removing the last callback disables the thread and drops the
 * reference, so a later registration starts a fresh thread. The callback set is a concurrent set
 * shared between caller threads and the timer thread. Thread start and stop go through methods
 * synchronized on this instance.
 */
package com.calvitro.datahub.sapcoreconfiguration.callback.impl;

import com.calvitro.datahub.sapcoreconfiguration.callback.CallbackTriggerTimer;
import com.calvitro.datahub.sapcoreconfiguration.callback.TriggerCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class receives trigger registration. As long there are registered trigger the timer will be active.
 */
public class CallbackTriggerTimerImpl implements CallbackTriggerTimer {

    /**
     * Provides the time for a Thread to constantly call the trigger.
     */
    protected static class TriggerThread extends Thread {
        protected final CallbackTriggerTimerImpl eventListener;
        /**
         * Volatile so that a disable() from another thread is seen by the loop;
         * startEventPublisher also reads it to decide whether a new thread is needed.
         */
        protected volatile boolean isActive = true;
        protected final long sleepTime;

        protected TriggerThread(CallbackTriggerTimerImpl triggerImpl, long sleepTime) {
            this.eventListener = triggerImpl;
            // Values at or below 1000 become 1000: 500 gives 1000, 30000 stays 30000.
            this.sleepTime = sleepTime > 1000 ? sleepTime : 1000; // Minimum is 1 second
            LOGGER.debug("Trigger Thread created with sleep time: {}", this.sleepTime);
        }

        protected void disable() {
            LOGGER.debug("Disable Trigger Thread");
            isActive = false;
        }

        @Override
        public void run() {
            try {
                // The sleep comes before each call, so the first callbacks run one full interval
                // after start. A thread disabled during its sleep still runs callTrigger once more
                // before this check ends the loop.
                while (isActive) {
                    LOGGER.debug("Trigger Thread starts notifying callbacks {} in {} msec", eventListener.triggerCallbacks, sleepTime);
                    Thread.sleep(sleepTime);
                    LOGGER.debug("Trigger Thread starts notifying callbacks");
                    eventListener.callTrigger();
                }
                LOGGER.debug("Trigger Thread disabled and finished");
            } catch (final InterruptedException e) {
                LOGGER.trace("Thread Exception!", e);
            }
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(CallbackTriggerTimerImpl.class);
    /**
     * Default interval of 30 seconds; it is read only when a thread is created, so setSleepTime
     * affects only threads started afterwards.
     */
    private int sleepTime = 30000;
    /**
     * Set semantics: a callback is held once, however often it registers.
     */
    private final Collection<TriggerCallback> triggerCallbacks = ConcurrentHashMap.newKeySet();
    private TriggerThread triggerThread = null;

    protected void callTrigger() {
        // Callbacks run on a snapshot, so they may register or unregister during the loop. A
        // runtime exception from a callback is logged and the remaining callbacks still run.
        final List<TriggerCallback> eventPublicationCallbacksLocal = new ArrayList<>(triggerCallbacks);
        LOGGER.debug("Call trigger for {} callbacks", eventPublicationCallbacksLocal.size());
        for (final TriggerCallback callback : eventPublicationCallbacksLocal) {
            LOGGER.debug("Call trigger for callback: {}", callback);
            try {
                callback.trigger();
            } catch (final RuntimeException e) {
                LOGGER.error("Trigger callback failed: {}", callback, e);
            }
        }
    }

    /**
     * Only signals the current thread to stop; the field keeps the reference, so
     * startEventPublisher sees an inactive thread and replaces it.
     */
    public void destroy() {
        if (triggerThread != null) {
            triggerThread.disable();
        }
    }

    @Override
    public void registerEventCallback(final TriggerCallback callback) {
        // add returns false for a callback already present, so a repeat registration does not
        // touch the thread.
        if (triggerCallbacks.add(callback)) {
            LOGGER.debug("Callback registered for trigger callback: {}", callback);
            LOGGER.debug("Current callbacks: {}", triggerCallbacks);
            startEventPublisher();
        }
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    protected synchronized void startEventPublisher() {
        // Starts a thread when none exists or the last one was disabled; while one is active,
        // further registrations only join the set.
        if (triggerThread == null || !triggerThread.isActive) {
            LOGGER.debug("Start trigger thread");
            triggerThread = new TriggerThread(this, sleepTime);
            triggerThread.start();
        }
    }

    @Override
    public synchronized void unregisterEventCallback(final TriggerCallback callback) {
        triggerCallbacks.remove(callback);
        LOGGER.debug("Callback unregistered for trigger callback: {}", callback);
        LOGGER.debug("Current callbacks: {}", triggerCallbacks);

        // Only removing the last callback stops the thread; nulling the field lets the next
        // registration create a new one.
        if (triggerCallbacks.isEmpty()) {
            LOGGER.debug("Disable trigger callback: {}", callback);
            destroy();
            triggerThread = null;
        }
    }

}
