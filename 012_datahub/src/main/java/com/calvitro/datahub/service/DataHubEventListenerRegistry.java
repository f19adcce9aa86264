package com.calvitro.datahub.service;

import com.calvitro.datahub.api.event.Event;

/**
 * Holds the event listeners and notifies them of events.
 */
public interface DataHubEventListenerRegistry {

    /**
     * Notifies the listeners registered for the class of the event or one of its superclasses.
     */
    <T extends Event> void notifyListeners(T event);
}
