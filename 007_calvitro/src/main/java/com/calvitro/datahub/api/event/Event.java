package com.calvitro.datahub.api.event;

/**
 * Something that happened in the Data Hub. It is delivered to the {@link DataHubEventListener}s registered for its
 * class or one of its superclasses.
 */
public interface Event
{
	/**
	 * @return the name of the event, used in logs
	 */
	String getEventName();
}
