package com.calvitro.datahub.api.event;

/**
 * Reacts to events of one class, including its subclasses.
 *
 * @param <T> the type of event handled
 */
public interface DataHubEventListener<T extends Event>
{
	/**
	 * Handles an event that has been published.
	 *
	 * @param event the event
	 */
	void handleEvent(T event);

	/**
	 * @return the event class this listener is registered for
	 */
	Class<T> getEventClass();

	/**
	 * @return {@code true} if {@link #handleEvent} must run in a transaction of its own
	 */
	boolean executeInTransaction();
}
